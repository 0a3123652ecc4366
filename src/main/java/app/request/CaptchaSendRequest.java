/*
 * Request for "captcha/send.json" that sends a numeric type, a receiver and a yes/no flag, all
 * stored as strings.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class CaptchaSendRequest extends SdkRequest {

    /**
     * Values for the constructor's int type argument. The constructor accepts any int, not only
     * these.
     */
    public static final int CAPTCHA_TYPE_1 = 1;
    public static final int CAPTCHA_TYPE_9 = 9;
    public static final int CAPTCHA_TYPE_5 = 5;
    public static final int CAPTCHA_TYPE_2 = 2;
    public static final int CAPTCHA_TYPE_0 = 0;

    @ParamName(value = "type")
    private String type;

    @ParamName(value = "receiver")
    private String receiver;

    // 0：否；1：是
    @ParamName(value = "msg_type")
    private String msgType;

    /**
     * A true msgType becomes "1" and false becomes "0". type goes through String.valueOf, so
     * CAPTCHA_TYPE_9 is stored as "9".
     */
    public CaptchaSendRequest(Context context, int type, String receiver, boolean msgType, ResponseCallback callback) {
        super(context, "captcha/send.json", callback);
        this.type = String.valueOf(type);
        this.receiver = receiver;
        this.msgType = msgType ? "1" : "0";
    }
}
