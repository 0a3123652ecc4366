/*
 * Request for "user/emailregister.json" that sends an email, a password and a nick name.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class EmailRegisterRequest extends SdkRequest {

    @ParamName(value = "email")
    private String email;

    @ParamName(value = "nick_name")
    private String nickName;

    @ParamName(value = "password")
    private String password;

    public EmailRegisterRequest(Context context, String email, String password, ResponseCallback callback) {
        super(context, "user/emailregister.json", callback);
        this.email = email;
        // The nick name is always the email itself, so a caller cannot set a separate nick name.
        nickName = this.email;
        this.password = password;
    }
}
