/*
 * Request for "user/changepassword.json" that sends the account under "login" together with the
 * current and the new password.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class ChangePasswordRequest extends SdkRequest {

    @ParamName(value = "login")
    private String account;

    @ParamName(value = "password")
    private String password;

    @ParamName(value = "new_password")
    private String newPassword;

    /**
     * Both passwords are stored exactly as given. No comparison or strength check is made, so
     * equal old and new values pass through.
     */
    public ChangePasswordRequest(Context context, String account, String password, String newPassword, ResponseCallback callback) {
        super(context, "user/changepassword.json", callback);
        this.account=account;
        this.password = password;
        this.newPassword = newPassword;
    }

}
