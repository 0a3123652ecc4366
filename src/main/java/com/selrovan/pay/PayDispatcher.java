/*
 * Routes payments to their channels and turns order query replies into QueryCallback results; it
 * also converts dip to pixels for the dialog code. Alipay runs on a new thread for each call.
 * WeChat H5 starts an activity only once the WeChat package is found. Queries go through
 * PayLogger.queryOrder.
 */
package com.selrovan.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

class PayDispatcher {
    /**
     * Rounds to the nearest pixel: 260 dip at density 2.75 gives 715.0 + 0.5, which truncates to
     * 715.
     */
    public static int dipToPx(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    static void startAliPay(Activity activity, PayOrder order, PayCallback callback) {
        AliPayTask task = new AliPayTask(activity, order, callback);
        new Thread(task).start();
    }

    /**
     * A PayException can come from starting the query or from parsing its reply. Both cases end in
     * onQueryFailed, as does a network failure, which is mapped to code 1011.
     */
    static void queryOrder(final Context context, String orderId, final QueryCallback callback) {
        try {
            PayLogger.queryOrder(context, orderId, new HttpCallback() {
                @Override
                public void onFailure(Exception exception) {
                    callback.onQueryFailed(new PayException(1011, context.getString(ResourceUtil.getStringId(context, "query_result_error_network"))));
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        callback.onQueryResult(OrderParser.parse(context, result));
                    } catch (PayException e) {
                        callback.onQueryFailed(e);
                    }
                }
            });
        } catch (PayException e) {
            callback.onQueryFailed(e);
        }
    }

    static void startWeChatH5Pay(Activity activity, PayOrder order, PayCallback callback) {
        boolean installed = true;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only signal used here.
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (!installed) {
            callback.onResult(new PayResult(order.getOrderId(), 1003, activity.getString(ResourceUtil.getStringId(activity, "pay_result_no_installed_wechat"))));
        } else {
            Intent intent = WeChatH5PayActivity.createIntent(activity, order, callback);
            activity.startActivity(intent);
        }
    }
}
