/*
 * Validators for form fields. Each one trims the EditText text and then runs a chain of checks. A
 * failing step toasts a string resource looked up by name and returns null, and every later step
 * passes that null through untouched. A call therefore shows at most one toast, for the first
 * check that fails.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.selrovan.usersdk.widget.CaptchaEditText;

import java.util.regex.Pattern;

/**
 * 输入校验：通过时返回去掉首尾空白的输入，否则以 Toast 告诉用户哪里不对并返回 null。
 */
public class InputValidator {

    /**
     * The length is counted after trimming: "12345" is too short and "123456" passes.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /** 11 位、1 开头的手机号 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** 18 位身份证号（末位可为 X） */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");

    /**
     * A null input counts as empty. Whitespace-only input such as "   " trims to empty and fails
     * with emptyMessage.
     */
    private static String check(Context context, CharSequence input, String emptyMessage) {
        String text = input == null ? "" : input.toString().trim();
        if (TextUtils.isEmpty(text)) {
            tell(context, emptyMessage);
            return null;
        }
        return text;
    }

    /**
     * A null text means an earlier step already failed and toasted, so it is returned without a
     * second toast.
     */
    private static String match(Context context, String text, Pattern pattern, String invalidMessage) {
        if (text != null && !pattern.matcher(text).matches()) {
            tell(context, invalidMessage);
            return null;
        }
        return text;
    }

    private static String checkLength(Context context, String text) {
        if (text != null && text.length() < MIN_PASSWORD_LENGTH) {
            tell(context, "yyh_toast_password_short");
            return null;
        }
        return text;
    }

    /**
     * Messages are string resource names, resolved in the context's package at the moment the
     * toast is shown.
     */
    private static void tell(Context context, String stringName) {
        ToastUtils.showToast(context, ResourceUtils.getStringId(context, stringName));
    }

    public static String validateAccount(EditText input) {
        return check(input.getContext(), input.getText(), "yyh_toast_account_empty");
    }

    public static String validatePassword(EditText input) {
        Context context = input.getContext();
        return checkLength(context, check(context, input.getText(), "yyh_toast_password_empty"));
    }

    public static String validateOldPassword(EditText input) {
        return check(input.getContext(), input.getText(), "yyh_toast_old_password_empty");
    }

    public static String validateNewPassword(EditText input) {
        Context context = input.getContext();
        return checkLength(context, check(context, input.getText(), "yyh_toast_new_password_empty"));
    }

    public static String validatePhone(EditText input) {
        Context context = input.getContext();
        return match(context, check(context, input.getText(), "yyh_toast_phone_empty"), PHONE,
                "yyh_toast_phone_invalid");
    }

    /**
     * Differs from validatePhone only in its empty-field message; both use the same invalid-format
     * message.
     */
    public static String validateNewPhone(EditText input) {
        Context context = input.getContext();
        return match(context, check(context, input.getText(), "yyh_toast_new_phone_empty"), PHONE,
                "yyh_toast_phone_invalid");
    }

    public static String validateEmail(EditText input) {
        Context context = input.getContext();
        // The email format is checked with Android's Patterns.EMAIL_ADDRESS.
        return match(context, check(context, input.getText(), "yyh_toast_email_empty"), Patterns.EMAIL_ADDRESS,
                "yyh_toast_email_invalid");
    }

    public static String validateCaptcha(CaptchaEditText input) {
        // The captcha is only checked for being non-empty; neither its format nor its length is
        // checked.
        return check(input.getContext(), input.getText(), "yyh_toast_captcha_empty");
    }

    public static String validateRealName(EditText input) {
        return check(input.getContext(), input.getText(), "yyh_toast_real_name_empty");
    }

    public static String validateIdCard(EditText input) {
        Context context = input.getContext();
        // Seventeen digits then a digit, X or x; a lower-case x is returned as typed, not
        // upper-cased.
        return match(context, check(context, input.getText(), "yyh_toast_id_card_empty"), ID_CARD,
                "yyh_toast_id_card_invalid");
    }
}
