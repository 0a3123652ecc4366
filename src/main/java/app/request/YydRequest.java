/*
 * Request for "user/yyd.json" that carries only the caller's ticket, under "ticket".
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class YydRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    /**
     * No other values are set, and the ticket is stored as given, null included.
     */
    public YydRequest(Context context, String ticket, ResponseCallback callback) {
        super(context, "user/yyd.json", callback);
        this.ticket = ticket;
    }



}
