/*
 * Hands login off to the app-market client through a LOGIN action intent and turns the activity
 * result back into listener calls. create returns an instance only when some activity resolves
 * that intent, so callers must handle null. startLogin attaches a fresh nonce, its encrypted form,
 * optional encrypted quick-login credentials and the new-login flag, then starts the activity for
 * a result. The host activity must forward onActivityResult to the instance, which reacts only to
 * its own request code.
 */
package app.account;

import app.support.AppLog;
import app.support.SecureCodec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

/**
 * {@code LoginIntentHelper}是通过{@code Intent}调用客户端登录
 */
public class LoginIntentHelper {

    private static final String MARKET_PACKAGE = "com.yingyonghui.market";
    private static final String LOGIN_ACTION = "com.yingyonghui.market.intent.action.LOGIN";
    private static final String EXTRA_VERIFY_MESSAGE = "PARAM_REQUIRED_STRING_VERIFY_MESSAGE";
    private static final String EXTRA_ENCRYPT_RESULT = "PARAM_REQUIRED_STRING_ENCRYPT_RESULT";

    private static final String EXTRA_GSOU_ACCOUNT = "PARAM_OPTIONAL_STRING_GSOU_ACCOUNT";//账号
    private static final String EXTRA_GSOU_PASSWORD = "PARAM_OPTIONAL_STRING_GSOU_PASSWORD";//密码

    private static final String EXTRA_NEW_LOGIN = "PARAM_NEW_LOGIN";//是否从第三方新登录
    private static final String RESULT_TICKET_KEY = "RETURN_STRING_TICKET";
    /**
     * startLogin and onActivityResult both use this code to pair the launch with its result;
     * results with other codes are ignored.
     */
    private static final int REQUEST_CODE_LOGIN = 0x302;
    private LoginResultListener callback;

    public interface LoginResultListener {
        void onTicketReceived(String ticket);

        void onNoTicket();

        void onLoginCancelled();
    }

    private LoginIntentHelper(LoginResultListener callback) {
        this.callback = callback;
    }

    public static LoginIntentHelper create(Context context, LoginResultListener callback) {
        return isLoginAvailable(context) ? new LoginIntentHelper(callback) : null;
    }

    private static Intent buildLoginIntent() {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.setPackage(MARKET_PACKAGE);
        return intent;
    }

    /**
     * Builds an intent aimed at the exact resolved component and copies over the action, extras,
     * type and that activity's flags. getExtras is non-null here because startLogin always adds
     * extras first.
     */
    private static Intent toMarketIntent(Intent intent, ResolveInfo resolveInfo) {
        Intent newIntent = new Intent();
        newIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        newIntent.setAction(intent.getAction());
        newIntent.putExtras(intent.getExtras());
        newIntent.setType(intent.getType());
        newIntent.addFlags(resolveInfo.activityInfo.flags);
        return newIntent;
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or null if the digest
     * algorithm is unavailable.
     */
    private static String md5(String string) {
        byte hash[];
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(40);
        for (byte element : hash) {
            // toHexString gives a single digit when the high nibble is zero, so a leading zero
            // keeps every byte at two characters. For example, 0x0a becomes "0a", which gives 32
            // characters for the 16-byte digest.
            if ((element & 0xff) >> 4 == 0) {
                hex.append("0").append(Integer.toHexString(element & 0xff));
            } else {
                hex.append(Integer.toHexString(element & 0xff));
            }
        }
        return hex.toString();
    }

    public static boolean isLoginAvailable(Context context) {
        return hasLoginActivity(context, buildLoginIntent());
    }

    private static boolean hasLoginActivity(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> candidates = manager.queryIntentActivities(intent, 0);
        // A null or empty match list counts as not available.
        return !(candidates == null || candidates.size() <= 0);
    }

    // 生成一个随机数
    private static String generateNonce() {
        // Combining the current time with a random UUID makes each nonce differ between calls, and
        // hashing turns it into a fixed 32-character hex string.
        String nonceBase = "demo-game-sdk" + System.currentTimeMillis() + UUID.randomUUID().toString();
        return md5(nonceBase);
    }

    public static boolean isMarketInstalled(Context context) {
        boolean installed;
        try {
            // This only checks that the package exists, unlike isLoginAvailable, which needs an
            // activity that handles the login action.
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE,
                    0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * RESULT_OK with data yields either a ticket or onNoTicket. Any other outcome, including
     * RESULT_OK with null data, is reported as a cancellation.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AppLog.debug("login result from client");
                String ticket = data.getStringExtra(RESULT_TICKET_KEY);
                if (!TextUtils.isEmpty(ticket)) {
                    callback.onTicketReceived(ticket);
                } else {
                    callback.onNoTicket();
                }
            } else {
                callback.onLoginCancelled();
            }
        }
    }

    public boolean startLogin(Activity activity, boolean newLogin) {
        Intent intent = buildLoginIntent();
        String nonce = generateNonce();
        // Each call generates a new nonce and sends it both as is and encrypted by SecureCodec.
        String encryptedNonce = SecureCodec.encrypt(nonce);
        intent.putExtra(EXTRA_VERIFY_MESSAGE, nonce);
        intent.putExtra(EXTRA_ENCRYPT_RESULT, encryptedNonce);
        String gsouAccount = AccountPrefs.getString(activity, "yyh_quick_login_username", null);
        if (!TextUtils.isEmpty(gsouAccount)) {
            String gsouPassword = AccountPrefs.getString(activity, "yyh_quick_login_password", null);
            // The reset flag is keyed per account by prefixing the stored username, so it applies
            // only to that username.
            boolean gsouPasswordIsReset = AccountPrefs.getBoolean(activity, gsouAccount + "yyh_is_quick_login_password_reset", false);
            // Credentials are attached only when both a username and a password are stored and
            // that account's reset flag is true; otherwise neither extra is sent.
            if (!TextUtils.isEmpty(gsouPassword) && gsouPasswordIsReset) {
                String encryptedGsouAccount = SecureCodec.encrypt(gsouAccount);
                String encryptedGsouPassword = SecureCodec.encrypt(gsouPassword);
                intent.putExtra(EXTRA_GSOU_ACCOUNT, encryptedGsouAccount);
                intent.putExtra(EXTRA_GSOU_PASSWORD, encryptedGsouPassword);
            }
        }
        intent.putExtra(EXTRA_NEW_LOGIN, newLogin);
        PackageManager manager = activity.getPackageManager();
        List<ResolveInfo> candidates = manager.queryIntentActivities(intent, 0);
        // Resolution is checked again because the client may have gone since create. Returning
        // false means nothing was launched and no result will arrive.
        if (candidates == null || candidates.size() <= 0) {
            return false;
        }
        ResolveInfo installedMarketResolveInfo = null;
        for (ResolveInfo resolveInfo : candidates) {
            if (MARKET_PACKAGE.equals(resolveInfo.activityInfo.packageName)) {
                installedMarketResolveInfo = resolveInfo;
                break;
            }

        }
        // The implicit intent is used when no match comes from the market package;
        // buildLoginIntent already limits matching to that package.
        activity.startActivityForResult(installedMarketResolveInfo != null ? toMarketIntent(intent, installedMarketResolveInfo) : intent, REQUEST_CODE_LOGIN);
        return true;
    }
}
