/*
 * Request for "captcha/verify.json" that pairs a receiver and a type with the code to check.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class CaptchaVerifyRequest extends SdkRequest {

    /**
     * Declares two of the numbers CaptchaSendRequest also defines, with the same values.
     */
    public static final int CAPTCHA_TYPE_5 = 5;
    public static final int CAPTCHA_TYPE_2 = 2;

    @ParamName(value = "type")
    private String type;

    @ParamName(value = "receiver")
    private String receiver;

    @ParamName(value = "code")
    private String code;

    /**
     * The argument order is receiver, type, code, while CaptchaSendRequest takes type before
     * receiver. type is stored through String.valueOf.
     */
    public CaptchaVerifyRequest(Context context, String receiver, int type, String code, ResponseCallback callback) {
        super(context, "captcha/verify.json", callback);
        this.receiver = receiver;
        this.type = String.valueOf(type);
        this.code = code;
    }
}
