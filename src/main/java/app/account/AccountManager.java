/*
 * Holds the signed-in account and the SDK's account and login callbacks in static fields. It keeps
 * the account's ticket in two places: encrypted under the "yyhAccount" preference, and in a file
 * through TicketStorage. Setting or updating an account stores its ticket. getSavedTicket reads
 * the preference first and falls back to the file only when the client login activity cannot be
 * resolved. Logout uploads the offline session, drops the in-memory account, clears both stored
 * copies and then notifies the account callback. Login state only means an in-memory account
 * exists, so it does not survive the process, even though the stored ticket does.
 */
package app.account;

import app.support.SecureCodec;
import app.support.UserActions;

import android.content.Context;
import android.text.TextUtils;

import com.selrovan.usersdk.model.Account;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.LoginCallback;

/**
 * 用户账号管理
 */
public class AccountManager {

    private static AccountCallback accountCallback;

    private static Account currentAccount;

    private static LoginCallback loginCallback;

    /**
     * 获取账号状态回调
     */
    public static AccountCallback getAccountCallback() {
        return accountCallback;
    }

    // 删除本地账号
    public static void clearAccount(Context context) {
        // The key is set to an empty string rather than removed, and getSavedTicket treats an
        // empty value as absent because it checks with isEmpty.
        AccountPrefs.putString(context, "yyhAccount", "");
        TicketStorage.removeTicketFromFile(context);
    }

    /**
     * 保存账号
     *
     * @param context 上下文
     * @param account 账号
     */
    public static void setAccount(Context context, Account account) {
        AccountManager.currentAccount = account;

        if (account != null) {
            // A null account clears only the in-memory state and leaves the stored tickets as they
            // were.
            saveTicket(context, account.ticket);
        }
    }

    public static void saveTicket(Context context, String ticket) {
        // Null or empty tickets are ignored, so an account without a ticket never overwrites a
        // stored one.
        if (!TextUtils.isEmpty(ticket)) {
            // The preference copy is encrypted here as a string, while writeTicket gets the plain
            // ticket and encrypts its own JSON wrapper.
            AccountPrefs.putString(context, "yyhAccount", SecureCodec.encrypt(ticket));
            TicketStorage.writeTicket(context, ticket);
        }
    }

    public static void setTicketFromClient(Context context, boolean fromClient) {
        AccountPrefs.putBoolean(context, "KEY_HAS_GOT_TICKET_FROM_CLIENT", fromClient);
    }

    public static void setAccountCallback(AccountCallback callback) {
        AccountManager.accountCallback = callback;
    }

    public static void setLoginCallback(LoginCallback callback) {
        AccountManager.loginCallback = callback;
    }

    /**
     * 获取账号信息
     */
    public static Account getAccount() {
        return currentAccount;
    }

    public static String getSavedTicket(Context context) {
        String savedTicket = null;

        String encryptedPrefsTicket = AccountPrefs.getString(context, "yyhAccount", "");
        if (!TextUtils.isEmpty(encryptedPrefsTicket)) {
            savedTicket = SecureCodec.decrypt(encryptedPrefsTicket);
            // If the preference value decrypts to an empty string, it is not returned and the
            // fallback below is tried instead.
            if (!TextUtils.isEmpty(savedTicket)) {
                return savedTicket;
            }
        }

        // 客户端登录不可用时，从外部存储读取
        if (!LoginIntentHelper.isLoginAvailable(context)) {
            savedTicket = TicketStorage.readTicket(context);
        } else {
            // When the client login activity can be resolved, the file copy is not read and the
            // result is null.
            savedTicket = null;
        }
        return savedTicket;
    }

    /**
     * 更新账号信息
     *
     * @param context 上下文
     * @param account 账号
     */
    public static void updateAccount(Context context, Account account) {
        currentAccount = account;
        // The account must be non-null, because its ticket is read right after assignment; a null
        // here throws after currentAccount is already null.
        saveTicket(context, currentAccount.ticket);
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static boolean isTicketFromClient(Context context) {
        return AccountPrefs.getBoolean(context, "KEY_HAS_GOT_TICKET_FROM_CLIENT", false);
    }

    /**
     * 注销
     */
    public static void logout(Context context) {
        // The session upload runs first, while the account is still in memory.
        UserActions.uploadOfflineSession(context);
        currentAccount = null;
        clearAccount(context);
        // The callback fires last, after memory and storage are both cleared, so a listener that
        // calls isLoggedIn already sees false.
        if (getAccountCallback() != null) {
            getAccountCallback().onLogout();
        }
    }

    /**
     * 检测账号状态
     *
     * @return true 已登录，false 未登录
     */
    public static boolean isLoggedIn() {
        return getAccount() != null;
    }

}
