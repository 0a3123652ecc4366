/*
 * Request for "app/bean.json" that always sends method "queryAppBeanCount" along with a user name.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;

public class BeanCountRequest extends SdkRequest {

    /**
     * Fixed at declaration. ChargeRequest and ConsumeBeanRequest use the same "app/bean.json" path
     * with other method values.
     */
    @ParamName(value = "method")
    private String method = "queryAppBeanCount";

    @ParamName(value = "user_name")
    private String userName;

    public BeanCountRequest(Context context, String userName, ResponseCallback callback) {
        super(context, "app/bean.json", callback);
        this.userName = userName;
    }
}
