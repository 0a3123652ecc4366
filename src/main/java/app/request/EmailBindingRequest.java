/*
 * Request for "user/emailbinding.json" that binds an email to the ticket's account. The
 * verification code is sent under "code".
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class EmailBindingRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    @ParamName(value = "email")
    private String email;

    @ParamName(value = "code")
    private String verifyCode;

    /**
     * All three values are stored as passed, with no format check on the email or the code.
     */
    public EmailBindingRequest(Context context, String ticket, String email, String verifyCode, ResponseCallback callback) {
        super(context, "user/emailbinding.json", callback);
        this.ticket = ticket;
        this.email = email;
        this.verifyCode = verifyCode;
    }
}
