/*
 * Request for "user/bussiness.json"-style upload at path "bussiness.json" that carries one log
 * string under the parameter "log".
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class LogUploadRequest extends SdkRequest {

    @ParamName(value = "log")
    private String log;

    /**
     * The log text is stored whole, with no size limit or trimming.
     */
    public LogUploadRequest(Context context, String log, ResponseCallback callback) {
        super(context, "bussiness.json", callback);
        this.log = log;
    }
}
