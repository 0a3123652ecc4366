/*
 * Public entry point for starting a payment, querying an order, and switching the logging and test
 * flags. pay checks its inputs in a fixed order and rejects calls that arrive within one second of
 * the last accepted one. It then hands off to PayDispatcher for the chosen channel. Once activity,
 * callback and order are all present, each rejection is reported as a PayResult with code 1003.
 */
package com.selrovan.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class PayApi {
    private static final String TAG = "PaySdkAPI";
    public static boolean testMode = false;

    public static void pay(Activity activity, PayChannel channel, PayOrder order, PayCallback callback) {
        // A missing activity, callback or order cannot produce a PayResult, so these cases only
        // log or show a toast.
        if (activity == null) {
            Log.e(TAG, "activity is null");
        } else if (callback == null) {
            Toast.makeText(activity, "PayCallback is null ", Toast.LENGTH_LONG).show();
        } else if (order == null) {
            Toast.makeText(activity, "PayOrder is null ", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(order.getOrderId()) || TextUtils.isEmpty(order.getOrderInfo())) {
            callback.onResult(new PayResult(order.getOrderId(), 1003, activity.getString(ResourceUtil.getStringId(activity, "pay_result_order_info_empty"))));
        } else if (!isNotRepeatedSubmit()) {
            callback.onResult(new PayResult(order.getOrderId(), 1003, activity.getString(ResourceUtil.getStringId(activity, "pay_result_repeated_submit"))));
        } else if (channel == PayChannel.ALIPAY_CHANNEL) {
            PayDispatcher.startAliPay(activity, order, callback);
        } else if (channel == PayChannel.WECHAT_H5_CHANNEL) {
            PayDispatcher.startWeChatH5Pay(activity, order, callback);
        } else {
            callback.onResult(new PayResult(order.getOrderId(), 1003, activity.getString(ResourceUtil.getStringId(activity, "pay_result_invalid_pay_type"))));
        }
    }

    public static void query(Context context, String orderId, QueryCallback callback) {
        PayDispatcher.queryOrder(context, orderId, callback);
    }

    public static void setLogEnabled(boolean enabled) {
        PayConfig.logEnabled = enabled;
    }

    private static long lastPayTime;

    /**
     * The first call passes, and so does any call more than 1000 ms after the last accepted one;
     * both update lastPayTime, while rejected calls leave it alone. For example, after a call
     * accepted at 5000, a call at 5800 is rejected and one at 6001 passes, since 1001 > 1000.
     */
    private static boolean isNotRepeatedSubmit() {
        long currTimeMillis = System.currentTimeMillis();

        if (lastPayTime == 0) {
            lastPayTime = currTimeMillis;
            return true;
        } else {
            if (Math.abs(currTimeMillis - lastPayTime) > 1000) {
                lastPayTime = currTimeMillis;
                return true;
            } else {
                return false;
            }
        }
    }

    public static void setTestMode(boolean testMode) {
        PayApi.testMode = testMode;
    }
}
