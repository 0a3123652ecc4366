/*
 * Request for "user/login.json" that sends a ticket and the device IMEI. It shares its path with
 * AccountLoginRequest but not the login and password parameters.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;
import app.support.DeviceInfo;

public class ImeiLoginRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    @ParamName(value = "imei")
    private String imei;

    /**
     * The IMEI is read from DeviceInfo once, when the request is built.
     */
    public ImeiLoginRequest(Context context, String ticket, ResponseCallback callback) {
        super(context, "user/login.json", callback);
        this.ticket = ticket;
        this.imei = DeviceInfo.getImei(context);
    }
}
