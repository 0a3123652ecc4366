/*
 * Request for "user/vice_account_get.json" whose only parameter is the caller's ticket.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

/**
 * 获取小号列表
 */
public class ViceAccountRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    /**
     * The ticket is stored as passed, with no check.
     */
    public ViceAccountRequest(Context context, String ticket, ResponseCallback callback) {
        super(context, "user/vice_account_get.json", callback);
        this.ticket = ticket;
    }
}
