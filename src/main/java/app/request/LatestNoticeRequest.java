/*
 * Request for "cpapp/notice/latest.json" whose only parameter is the caller's ticket, like
 * LatestMessageRequest on another path.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class LatestNoticeRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    public LatestNoticeRequest(Context context, String ticket, ResponseCallback callback) {
        super(context, "cpapp/notice/latest.json", callback);
        this.ticket = ticket;
    }
}
