/*
 * Request for "activity/getcode.json" that holds a ticket, a package name and an activity id, all
 * as strings.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class ActivityCodeRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    @ParamName(value = "package_name")
    private String packageName;

    @ParamName(value = "activity_id")
    private String activityId;

    /**
     * activityId arrives as a long and is stored through String.valueOf, so 42L becomes "42". The
     * ticket and package name are kept as passed, null included.
     */
    public ActivityCodeRequest(Context context, String ticket, String packageName, long activityId, ResponseCallback callback) {
        super(context, "activity/getcode.json", callback);
        this.ticket = ticket;
        this.packageName = packageName;
        this.activityId = String.valueOf(activityId);
    }
}
