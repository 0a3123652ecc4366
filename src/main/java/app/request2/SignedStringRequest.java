/*
 * Volley string request whose form parameters are handed over after construction through
 * setParams, which SdkRequest calls just before queueing it.
 */
package app.request2;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class SignedStringRequest extends StringRequest {

    private Map<String, String> params;

    SignedStringRequest(int method, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Volley reads this when building the body; the stored map itself is returned.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }

    void setParams(Map<String, String> params) {
        this.params = params;
    }

}
