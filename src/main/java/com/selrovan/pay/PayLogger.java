/*
 * Writes debug lines to logcat only while PayConfig.logEnabled is set. It also starts an order
 * query by posting the order id as order_id to PayConfig's query URL.
 */
package com.selrovan.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付日志与订单查询
 */
class PayLogger {
    private static final String TAG = "PaySdk";

    static void log(Context context, String orderId, String channel, String event) {
        if (PayConfig.logEnabled) {
            Log.d(TAG, "orderId=" + orderId + "&channel=" + channel + "&event=" + event);
        }
    }

    /**
     * A null or empty order id throws 1012 before anything is logged or sent. The callback
     * receives the raw response text, which OrderParser can parse.
     */
    static void queryOrder(Context context, String orderId, HttpCallback callback) throws PayException {
        if (TextUtils.isEmpty(orderId)) {
            throw new PayException(1012, context.getString(ResourceUtil.getStringId(context, "query_result_order_id_empty")));
        }
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("order_id", orderId));
        log(context, orderId, "Query", "QueryOrder");
        HttpRequester.post(context, PayConfig.getQueryUrl(), params, callback);
    }
}
