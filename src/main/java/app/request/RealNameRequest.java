/*
 * Request for "user/fill_realinfoV2.json" that sends a ticket with a real name and an ID card
 * number.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class RealNameRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    @ParamName(value = "name")
    private String name;

    @ParamName(value = "idcard")
    private String idCard;

    /**
     * The name and ID card values are stored as given, with no format check here.
     */
    public RealNameRequest(Context context, String ticket, String name, String idCard, ResponseCallback callback) {
        super(context, "user/fill_realinfoV2.json", callback);
        this.ticket = ticket;
        this.name = name;
        this.idCard = idCard;
    }

}
