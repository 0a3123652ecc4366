/*
 * Tests the message centre as the player reaches it after login, through the letter dialog. Each
 * test first seeds the platform server with notices and letters, then logs in. It then opens the
 * centre from the shown PersonalDialog and checks the unread dots, the rows of the page on show,
 * the MessageStore, the dialogs and popups, and any activity started from a letter's link.
 */
package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import account.ui.dialog.MessageDialog;
import account.ui.dialog.PersonalDialog;
import app.account.AccountPrefs;
import app.support.MessageStore;
import sdktest.PlayerTestBase;

public class YYHMessageActivityTest extends PlayerTestBase {

    /** The list of the page on show. */
    private static ListView shownList(YYHMessageActivity a) {
        // shownPage returns the first visible child of the pager, so after a tab switch this finds
        // the list on the newly shown page, not the first page built.
        return (ListView) view(shownPage(a, "yyh_viewpager_message"), "yyh_list_message_content");
    }

    private static String rowTitle(ListView list, int row) {
        return text(list.getChildAt(row), "yyh_text_item_message_title");
    }

    /**
     * A click on the dialog's content starts the centre. nextStarted builds it, and idling the
     * main looper then runs the work it posted, so the dots and list rows are set before any
     * assert reads them.
     */
    private YYHMessageActivity openFromLetterDialog() {
        click(shownDialog(PersonalDialog.class), "yyh_dialog_content");
        YYHMessageActivity a = nextStarted(YYHMessageActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    /** The letter dialog opens the centre on the letters; opening a letter marks it read and its link opens. */
    @Test
    public void openLetterFromDialog() {
        server.addNotice("公告", "内容");
        long mid = server.addLetter("player1", "礼包到账", "请查收", "http://gift.example/1");
        initAndLogin();
        YYHMessageActivity centre = openFromLetterDialog();

        // The seeded notice is still unread, so its dot shows. Opening on the letters clears their
        // dot.
        assertEquals(View.VISIBLE, view(centre, "yyh_notify_unread_dot").getVisibility());
        assertEquals(View.GONE, view(centre, "yyh_letter_unread_dot").getVisibility());
        // The default passed is true, so false here means the centre wrote the flag when it opened
        // on the letters.
        assertFalse(AccountPrefs.getBoolean(centre, AccountPrefs.KEY_PRIVATE_LETTER_UNREAD, true));
        ListView list = shownList(centre);
        assertEquals(1, list.getChildCount());
        assertEquals("礼包到账", rowTitle(list, 0));

        // Opening the one letter row marks only that letter read (1). The notice keeps isRead 0.
        list.getChildAt(0).performClick();
        assertEquals(1, MessageStore.getInstance(centre).listLetters().get(0).isRead);
        assertEquals(0, MessageStore.getInstance(centre).listNotifications().get(0).isRead);
        MessageDialog dialog = (MessageDialog) latestDialog();
        View link = view(dialog, "yyh_text_message_dialog_link");
        // With nothing able to handle the link, the click only toasts. After handledBy registers a
        // handler, the same click starts an ACTION_VIEW activity with the letter's URL.
        link.performClick();
        assertEquals("无法打开链接", toast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://gift.example/1"));
        handledBy(view, "com.example.browser");
        link.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://gift.example/1", opened.getDataString());
        // The stored letter keeps the id the server gave it.
        assertEquals(mid, MessageStore.getInstance(centre).listLetters().get(0).id);
    }

    /** Deleting a notice through the long-press popup removes it from the list and the store (letters stay). */
    @Test
    public void deleteNotice() {
        server.addNotice("公告一", "内容");
        server.addLetter("player1", "私信", "请查收", "");
        initAndLogin();
        YYHMessageActivity centre = openFromLetterDialog();
        // Switching to the notices tab and idling clears the notices' unread dot.
        view(centre, "yyh_radio_message_notify").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(centre, "yyh_notify_unread_dot").getVisibility());
        ListView list = shownList(centre);
        assertEquals("公告一", rowTitle(list, 0));

        // The long press opens a popup window. windows() lists the oldest first, so the last one
        // is the popup. The loop takes first children down to the leaf view that holds the delete
        // text.
        list.getChildAt(0).performLongClick();
        List<View> windows = windows();
        View popup = windows.get(windows.size() - 1);
        while (popup instanceof ViewGroup) {
            popup = ((ViewGroup) popup).getChildAt(0);
        }
        assertEquals("删除", text(popup));
        popup.performClick();
        assertEquals("删除成功", toast());
        // The row leaves the adapter and the notification leaves the store, while the one letter
        // stays.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, MessageStore.getInstance(centre).listNotifications().size());
        assertEquals(1, MessageStore.getInstance(centre).listLetters().size());
    }
}
