/*
 * Paged request for "activity/list.json" that carries a ticket, a package name and a start/size
 * window, all held as strings.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class ActivityListRequest extends SdkRequest {

    @ParamName(value = "ticket")
    private String ticket;

    @ParamName(value = "package_name")
    private String packageName;

    @ParamName(value = "start")
    private String start;

    @ParamName(value = "size")
    private String size;

    /**
     * start and size go through String.valueOf, so start 0 and size 20 become "0" and "20". No
     * range check is made, so -1 is kept as "-1".
     */
    public ActivityListRequest(Context context, String ticket, String packageName, int start,int size, ResponseCallback callback) {
        super(context, "activity/list.json", callback);
        this.ticket = ticket;
        this.packageName = packageName;
        this.start = String.valueOf(start);
        this.size = String.valueOf(size);
    }
}
