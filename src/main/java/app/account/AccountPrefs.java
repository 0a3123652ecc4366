/*
 * Stores account settings in one private SharedPreferences file named "yyhaccountsystem" through
 * static typed getters and putters for long, String and boolean values. The KEY_ constants name
 * the entries kept there. Each call looks the file up again through getPrefs. Reads return the
 * given default when the key is absent. Each put opens its own editor and hands it to applyEditor,
 * so one put writes one value.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AccountPrefs {

    /**
     * Blocks instantiation, so the class is used only through its static methods.
     */
    private AccountPrefs() {
    }

    public static final String KEY_QUICK_LOGIN_USERNAME = "yyh_quick_login_username";
    public static final String KEY_QUICK_LOGIN_PASSWORD = "yyh_quick_login_password";
    public static final String KEY_IS_QUICK_LOGIN_PASSWORD_RESET = "yyh_is_quick_login_password_reset";
    public static final String KEY_SAVED_CHANNEL_NO = "yyh_saved_channel_no";
    public static final String KEY_SAVED_INPUT_ACCOUNT_INFO = "yyh_saved_input_account_info";
    public static final String KEY_YYH_ACCOUNT = "yyhAccount";
    public static final String KEY_HAS_GOT_TICKET_FROM_CLIENT = "KEY_HAS_GOT_TICKET_FROM_CLIENT";
    public static final String KEY_IF_SHOW_CP_NOTIFICATION_DIALOG = "key_if_show_cp_notification_dialog";
    public static final String KEY_CP_NOTIFICATION_UNREAD = "key_cp_notification_unread";
    public static final String KEY_PRIVATE_LETTER_UNREAD = "key_private_letter_unread";
    public static final String KEY_IF_SHOW_SWITCH_LITTLE_ACCOUNT = "key_if_show_switch_little_account";
    public static final String KEY_USER_LOGIN_SESSION_ID = "key_user_login_session_id";
    /**
     * Context.MODE_PRIVATE limits the file to this app's user ID. Every method here goes through
     * this one name, so renaming it leaves earlier stored values behind in the old file.
     */
    private static SharedPreferences getPrefs(Context cx) {
        return cx.getSharedPreferences("yyhaccountsystem", Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background. A read
     * right after a put therefore sees the new value, but no success or failure is reported to the
     * caller.
     */
    private static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /**
     * Marks key parameters only in source. With SOURCE retention the annotation is dropped at
     * compile time and checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PrefsMarker {
    }

    /**
     * If the key holds a value of another type, such as one written by putString,
     * SharedPreferences throws ClassCastException rather than returning the default.
     */
    public static long getLong(Context cx, @PrefsMarker String key, long defValue) {
        return getPrefs(cx).getLong(key, defValue);
    }

    public static void putLong(Context cx, @PrefsMarker String key, long value) {
        SharedPreferences.Editor editor = getPrefs(cx).edit();
        editor.putLong(key, value);
        applyEditor(editor);
    }

    public static String getString(Context cx, @PrefsMarker String key, String defValue) {
        return getPrefs(cx).getString(key, defValue);
    }

    public static void putString(Context cx, @PrefsMarker String key, String value) {
        SharedPreferences.Editor editor = getPrefs(cx).edit();
        editor.putString(key, value);
        applyEditor(editor);
    }

    public static boolean getBoolean(Context cx, @PrefsMarker String key, boolean defValue) {
        return getPrefs(cx).getBoolean(key, defValue);
    }

    public static void putBoolean(Context cx, @PrefsMarker String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(cx).edit();
        editor.putBoolean(key, value);
        applyEditor(editor);
    }
}
