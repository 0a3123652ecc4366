/*
 * Request for "user/phonebinding.json" that binds a phone number to the ticket's account. The
 * verification code is sent under "code".
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class PhoneBindingRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    @ParamName(value = "phone")
    private String phone;

    @ParamName(value = "code")
    private String verifyCode;

    /**
     * Same shape as EmailBindingRequest, with phone in place of email. No value is checked here.
     */
    public PhoneBindingRequest(Context context, String ticket, String phone, String verifyCode, ResponseCallback callback) {
        super(context, "user/phonebinding.json", callback);
        this.ticket = ticket;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }
}
