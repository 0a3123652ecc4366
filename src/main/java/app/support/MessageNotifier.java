/*
 * Handles the latest notice or private letter fetched from the server. Each handler parses the
 * JSON response and returns on a failed or empty answer, or on an id equal to the newest one
 * already stored. Otherwise it inserts the message into MessageStore. Only when that insert
 * returns 0 does it set the matching unread flag in AccountPrefs and broadcast ACTION_NEW_MESSAGE
 * inside the app's own package. It then shows a dialog, if asked, on the activity that
 * AccountNavigator reports.
 */
package app.support;

import app.account.AccountNavigator;
import app.account.AccountPrefs;

import account.ui.dialog.MessageDialog;
import account.ui.dialog.PersonalDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.CpNotice;
import com.selrovan.usersdk.model.PrivateMessage;

/**
 * Handles the latest notice / letter fetched after login: a new one is stored, marked unread and
 * broadcast, and on request shown in a dialog on the game activity (the login screen has closed
 * by then).
 */
public class MessageNotifier {

    /**
     * notifyNewMessage sends this action with setPackage, so only receivers in this app's package
     * get it.
     */
    public static final String ACTION_NEW_MESSAGE = "com.selrovan.usersdk.ACTION_NEW_MESSAGE";

    /**
     * @param response   cpapp/notice/latest.json 的返回
     * @param showDialog 是否弹出通知对话框（用户勾选不再提示后不弹）
     */
    public static void onCpMessageReceived(Context context, String response, boolean showDialog) {
        ApiResponse<CpNotice> apiResponse = CpNotice.parseResponse(response);
        if (apiResponse == null || !apiResponse.isSuccess() || apiResponse.data == null) {
            return;
        }
        CpNotice notice = apiResponse.data;
        MessageStore store = MessageStore.getInstance(context);
        CpNotice latest = store.getLatestNotify();
        // Duplicates are checked by id against the newest stored notice only. A non-zero insert
        // result also stops here, so such a notice is not flagged or shown.
        if ((latest != null && latest.id == notice.id) || store.insertNotify(notice) != 0) {
            return;
        }
        AccountPrefs.putBoolean(context, AccountPrefs.KEY_CP_NOTIFICATION_UNREAD, true);
        notifyNewMessage(context);
        // Two switches must both allow the dialog: the caller's showDialog and the stored
        // preference, which counts as true when it was never set.
        if (showDialog && AccountPrefs.getBoolean(context, AccountPrefs.KEY_IF_SHOW_CP_NOTIFICATION_DIALOG, true)) {
            // With no live activity, no dialog is shown, but the notice stays stored and flagged
            // unread.
            Activity activity = getShowingActivity();
            if (activity != null) {
                new MessageDialog(activity, true)
                        .setLink(notice.link)
                        .setTitle(notice.title)
                        .setContent(notice.content)
                        .show();
            }
        }
    }

    /**
     * @param response   sdkuser/message/latest.json 的返回
     * @param showDialog 是否弹出私信提示对话框
     */
    public static void onPrivateLetterReceived(Context context, String response, boolean showDialog) {
        ApiResponse<PrivateMessage> apiResponse = PrivateMessage.parseResponse(response);
        if (apiResponse == null || !apiResponse.isSuccess() || apiResponse.data == null) {
            return;
        }
        PrivateMessage letter = apiResponse.data;
        MessageStore store = MessageStore.getInstance(context);
        PrivateMessage latest = store.getLatestLetter();
        if ((latest != null && latest.id == letter.id) || store.insertLetter(letter) != 0) {
            return;
        }
        AccountPrefs.putBoolean(context, AccountPrefs.KEY_PRIVATE_LETTER_UNREAD, true);
        notifyNewMessage(context);
        // Unlike notices, letters have no stored preference: showDialog alone decides.
        // PersonalDialog is built without any content from the letter.
        if (showDialog) {
            Activity activity = getShowingActivity();
            if (activity != null) {
                new PersonalDialog(activity).show();
            }
        }
    }

    private static void notifyNewMessage(Context context) {
        Intent intent = new Intent(ACTION_NEW_MESSAGE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The game activity that opened the login screen, or null when it is gone.
     */
    private static Activity getShowingActivity() {
        Activity activity = AccountNavigator.getCurrentActivity();
        // A finishing activity counts as none, so no dialog is attached to an activity that is
        // closing.
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
