/*
 * Request for "user/resetpassword.json" that sets an account's password, proven by a code.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class ResetPasswordRequest extends SdkRequest {

    @ParamName(value = "login")
    private String account;

    @ParamName(value = "password")
    private String password;

    @ParamName(value = "code")
    private String code;

    /**
     * Where ChangePasswordRequest sends the current password, this request sends a code. Values
     * are stored as given.
     */
    public ResetPasswordRequest(Context context, String account, String password, String code, ResponseCallback callback) {
        super(context, "user/resetpassword.json", callback);
        this.account = account;
        this.password = password;
        this.code = code;
    }
}
