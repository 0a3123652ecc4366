/*
 * Request for "user/login_time_update.json" that carries only the ticket.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class LoginTimeUpdateRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    /**
     * Holds no time value of its own; the ticket is the only value set.
     */
    public LoginTimeUpdateRequest(Context context, String ticket, ResponseCallback callback) {
        super(context, "user/login_time_update.json", callback);
        this.ticket = ticket;
    }
}
