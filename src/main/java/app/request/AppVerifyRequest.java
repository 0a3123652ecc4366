/*
 * Request for "cpapp/verify.json" whose single parameter is the calling app's package name.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class AppVerifyRequest extends SdkRequest {

    @ParamName(value = "package_name")
    private String packageName;

    /**
     * The package name is taken from the given Context, so callers supply nothing else.
     */
    public AppVerifyRequest(Context context, ResponseCallback callback) {
        super(context, "cpapp/verify.json", callback);
        this.packageName = context.getPackageName();
    }
}
