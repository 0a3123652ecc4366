/*
 * Request for "user/login.json" that carries an account name, a password and the device's IMEI.
 * Each field is tagged with its parameter name through @ParamName.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;
import app.support.DeviceInfo;

public class AccountLoginRequest extends SdkRequest {

    @ParamName(value = "login")
    private String account;

    @ParamName(value = "password")
    private String password;

    @ParamName(value = "imei")
    private String imei;

    /**
     * The IMEI is read from DeviceInfo when the object is built, not later. The password is kept
     * exactly as given.
     */
    public AccountLoginRequest(Context context, String account, String password, ResponseCallback callback) {
        super(context, "user/login.json", callback);
        this.account = account;
        this.password = password;
        this.imei = DeviceInfo.getImei(context);
    }
}
