/*
 * Base for signed calls to the SDK server. A subclass passes its API path to the constructor,
 * which builds the URL, and declares fields tagged with ParamName. send() merges fixed app,
 * channel and time-signature parameters with those fields, wraps them in a SignedStringRequest and
 * queues it on one process-wide Volley queue. Volley then calls onResponse or onErrorResponse on
 * this object, which log the result and forward it to the caller's ResponseCallback. Subclasses
 * may change the HTTP method or the URL before calling send().
 */
package app.request2;

import app.support.AppLog;
import app.support.ChannelUtils;
import app.support.Md5Util;
import app.support.ToastUtils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 与SDK平台交互的基本请求类
 */
public class SdkRequest implements Response.ErrorListener,
        Response.Listener<String> {

    private static final String LOG_TAG = "SelroVanRequest";
    private static final String PRODUCTION_URL = "https://api.sdk-platform.example/platform-usersdk";
    private static final String BACKUP_URL = "http://203.0.113.10:8081/platform-usersdk";

    private static final String URL_FORMAT = "%s/%s";
    private static final int API_VERSION = 1;
    /**
     * Seven seconds, used as the first-attempt timeout of the retry policy set in send().
     */
    private static final int TIMEOUT_MS = 1000 * 7;
    /**
     * Shared by every request in the process; created lazily by getRequestQueue and volatile so
     * the double-checked lock sees a fully built queue.
     */
    private static volatile RequestQueue requestQueue;
    /**
     * Instance fields here are transient so addAnnotatedFields skips them and they are never sent
     * as parameters.
     */
    private transient String url;
    private transient String apiPath;
    private transient Context appContext;
    private transient ResponseCallback callback;
    // 默认使用 POST
    private transient int method = Request.Method.POST;
    private transient String className;

    private transient boolean useBackupUrl;

    public SdkRequest(Context context, String apiPath, ResponseCallback callback) {
        // Only the application context is kept, so neither this object nor the shared queue holds
        // on to an Activity.
        this.appContext = context.getApplicationContext();
        this.apiPath = apiPath;
        this.callback = callback;
        // Built while useBackupUrl is still false, so the constructor always picks the property or
        // the production base.
        this.url = buildUrl();
        this.className = this.getClass().getSimpleName();
    }

    private static RequestQueue getRequestQueue(Context context) {
        // The unlocked test keeps the common path lock-free. The second test inside the lock stops
        // two threads that both saw null from each creating a queue.
        if (SdkRequest.requestQueue == null) {
            synchronized (Volley.class) {
                if (SdkRequest.requestQueue == null)
                    SdkRequest.requestQueue = Volley
                            .newRequestQueue(context);
            }
        }
        return SdkRequest.requestQueue;
    }

    /**
     * MD5 of the decimal millis followed by a fixed suffix. buildParams sends the same millis as
     * t, so the server can recompute the signature.
     */
    protected static String buildSignature(long millis) {
        String html = millis + "<SIGN_SALT>";
        return Md5Util.md5(html);
    }

    /**
     * A fresh map on each call, so t and sk change with every send.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", String.valueOf(ToastUtils.getAppId()));
        params.put("app_key", ToastUtils.getAppKey());
        params.put("sdk_version_name", ToastUtils.getSdkVersionName());
        params.put("apiVer", String.valueOf(SdkRequest.API_VERSION));
        params.put("channel", ChannelUtils.getChannel(this.appContext));
        long tNow = System.currentTimeMillis();
        params.put("t", String.valueOf(tNow));
        params.put("sk", SdkRequest.buildSignature(tNow));
        return params;
    }

    // 将子类中带 @ParamName 注解的非静态、非 transient 字段加入请求参数
    private void addAnnotatedFields(Map<String, String> params) {
        Field fields[];
        Class<?> clazz = this.getClass();
        // Walks from the runtime class up to SdkRequest itself, so fields of intermediate
        // subclasses are included and classes above SdkRequest are never visited. For C extends
        // SdkRequest, C's fields are read first, then SdkRequest's, which are all static or
        // transient and so skipped.
        do {
            fields = clazz.getDeclaredFields();
            if (fields.length > 0)
                for (Field field : fields) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers)
                            || Modifier.isTransient(modifiers))
                        continue;

                    // Any other non-static, non-transient field without ParamName makes send()
                    // throw before anything is queued.
                    if (!field.isAnnotationPresent(ParamName.class))
                        throw new IllegalArgumentException("The field "
                                + field.getName()
                                + " must be configured SerializedName annotation");

                    final ParamName p = field.getAnnotation(ParamName.class);
                    final String name = p.value().trim();
                    if ("".equals(name))
                        throw new IllegalArgumentException("The field "
                                + field.getName() + " cannot be empty");

                    field.setAccessible(true);
                    // A null value leaves the parameter out entirely rather than sending empty
                    // text.
                    Object value = null;
                    try {
                        value = field.get(this);
                        if (value == null)
                            continue;
                        else
                            value = value.toString();
                    } catch (IllegalAccessException e) {
                        // A field that cannot be read is skipped, and the request still goes out
                        // without it.
                        e.printStackTrace();
                        continue;
                    }
                    // A name already in the map, including a fixed one such as t, is overwritten
                    // by the field's value.
                    params.put(name, value.toString());
                }

            if (clazz != SdkRequest.class)
                clazz = clazz.getSuperclass();
            else
                clazz = null;
        } while (clazz != null);
    }

    /**
     * Joins base and apiPath with one slash, so base B and path user/info give B/user/info. When
     * the system property sdk.server.url is set, it replaces the production base.
     */
    private String buildUrl() {
        String requestUrl;
        if (useBackupUrl) {
            requestUrl = String.format(SdkRequest.URL_FORMAT, BACKUP_URL, this.apiPath);
        } else {
            requestUrl = String.format(SdkRequest.URL_FORMAT, System.getProperty("sdk.server.url", PRODUCTION_URL), this.apiPath);
        }
        return requestUrl;
    }

    protected void setMethod(int method) {
        this.method = method;
    }

    /**
     * Replaces the URL outright; a later appendPath discards this value.
     */
    protected void setUrl(String s) {
        this.url = s;
    }

    /**
     * Rebuilds from base and apiPath before adding suffixes, so calling this twice does not stack
     * suffixes.
     */
    protected void appendPath(String suffixes) {
        this.url = buildUrl() + suffixes;

    }

    public void send() {
        // Without an application context nothing is sent and the callback is never called.
        if (appContext != null) {
            Map<String, String> params = buildParams();
            addAnnotatedFields(params);

            SignedStringRequest request = new SignedStringRequest(method,
                    url, this, this);
            request.setParams(params);
            // Only parameter names are logged, not their values.
            AppLog.info(SdkRequest.LOG_TAG, this.className + " - " + url + " - " + params.keySet());

            // Allows one retry with multiplier 1: the first try waits 7000 ms and the retry 14000
            // ms.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    SdkRequest.TIMEOUT_MS, 1, 1));

            SdkRequest.getRequestQueue(appContext).add(request);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With no callback, the error is not logged either.
        if (callback != null) {
            AppLog.error(SdkRequest.LOG_TAG, this.className + " - " + error.getMessage());
            callback.onFailure(error);
        }
    }

    @Override
    public void onResponse(String response) {
        if (callback != null) {
            AppLog.info(SdkRequest.LOG_TAG, this.className + " - " + response);
            callback.onSuccess(response);
        }
    }

}
