/*
 * Request for "user/fast_login.json" that logs in with a phone number and a code instead of a
 * password.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class FastLoginRequest extends SdkRequest {

    @ParamName(value = "phone")
    private String phone;

    @ParamName(value = "code")
    private String code;

    /**
     * Both values are kept as given, and null is not rejected here.
     */
    public FastLoginRequest(Context context, String phone, String code, ResponseCallback callback) {
        super(context, "user/fast_login.json", callback);
        this.phone = phone;
        this.code = code;
    }

}
