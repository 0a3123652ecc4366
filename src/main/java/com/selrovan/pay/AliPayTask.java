/*
 * Runs the blocking Alipay payV2 call off the main thread and forwards its result map to the main
 * Looper as message 101. There, AliPayResultCallback reads this task's activity, order and
 * callback fields.
 */
package com.selrovan.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

final class AliPayTask implements Runnable {
    final Activity activity;
    final PayOrder order;
    final PayCallback callback;
    final Handler handler;

    AliPayTask(Activity activity, PayOrder order, PayCallback callback) {
        this.activity = activity;
        this.order = order;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper(), new AliPayResultCallback(this));
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(order.getOrderInfo(), true);

        handler.obtainMessage(101, result).sendToTarget();
    }
}
