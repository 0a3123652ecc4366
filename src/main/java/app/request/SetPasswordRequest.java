/*
 * Request for "user/setpassword.json". It sends a ticket, the password after SecureCodec.encrypt,
 * a client time, and a signature built from the ticket and that same time.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;
import app.support.SecureCodec;
import app.support.SignedParams;

public class SetPasswordRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    @ParamName(value = "password")
    private String password;

    @ParamName(value = "clientTime")
    private String clientTime;

    @ParamName(value = "sig")
    private String signature;

    /**
     * One reading of the clock feeds both clientTime and SignedParams, so the stored time equals
     * the signed time. Reading the clock twice could make the two differ. Only the password is
     * passed through SecureCodec; the ticket is kept as given.
     */
    public SetPasswordRequest(Context context, String ticket, String password, ResponseCallback callback) {
        super(context, "user/setpassword.json", callback);
        this.ticket = ticket;
        this.password = SecureCodec.encrypt(password);
        long now = System.currentTimeMillis();
        clientTime = String.valueOf(now);
        signature = new SignedParams()
                .setTicket(ticket)
                .setClientTime(now)
                .sign();
    }
}
