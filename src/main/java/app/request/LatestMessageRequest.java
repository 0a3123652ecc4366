/*
 * Request for "sdkuser/message/latest.json" whose only parameter is the caller's ticket.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class LatestMessageRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    /**
     * The ticket is stored as passed, null included, with no check.
     */
    public LatestMessageRequest(Context context, String ticket,ResponseCallback callback) {
        super(context, "sdkuser/message/latest.json", callback);
        this.ticket = ticket;
    }
}
