/*
 * Request for "user/loginout.json" that sends a ticket, a session id under "si" and an int status.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class LogoutRequest extends SdkRequest {

    @ParamName(value = "si")
    private String sessionId;
    @ParamName(value = "ticket")
    private String ticket;
    @ParamName(value = "status")
    private int status;

    /**
     * status stays an int field rather than text. The arguments come in the order ticket,
     * sessionId, status, which differs from the field order.
     */
    public LogoutRequest(Context context, String ticket, String sessionId, int status, ResponseCallback callback) {
        super(context, "user/loginout.json", callback);
        this.ticket = ticket;
        this.status = status;
        this.sessionId = sessionId;
    }
}
