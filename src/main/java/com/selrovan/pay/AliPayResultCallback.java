/*
 * Handles the Alipay SDK outcome on the main thread. AliPayTask posts a message with what 101 that
 * carries the SDK result map, and this callback sorts its status into cancel, query-needed or
 * failure. Status 6001 reports result code 1002 at once. Statuses 9000, 8000 and 6004 show a
 * progress dialog and leave the final answer to PayDispatcher.queryOrder with an
 * AliPayQueryCallback. Any other status logs the code and the SDK message and reports 1003.
 */
package com.selrovan.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

class AliPayResultCallback implements Handler.Callback {
    final AliPayTask task;

    AliPayResultCallback(AliPayTask task) {
        this.task = task;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other message codes return false, so the Handler falls back to its own handleMessage.
        if (msg.what == 101) {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "6001")) {
                PayLogger.log(task.activity, task.order.getOrderId(), "AliPay", "PayCancel");
                task.callback.onResult(new PayResult(task.order.getOrderId(), 1002, task.activity.getString(ResourceUtil.getStringId(task.activity, "result_cancel"))));
            } else if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                ProgressDialog progressDialog = new ProgressDialog(task.activity);
                progressDialog.setMessage(task.activity.getString(ResourceUtil.getStringId(task.activity, "message_progress_query_order")));
                progressDialog.show();
                PayDispatcher.queryOrder(task.activity, task.order.getOrderId(), new AliPayQueryCallback(this, progressDialog));
            } else {
                PayLogger.log(task.activity, task.order.getOrderId(), "AliPay", "PayFailed:code=" + resultStatus + "&message=" + payResult.getMessage());
                task.callback.onResult(new PayResult(task.order.getOrderId(), 1003, task.activity.getString(ResourceUtil.getStringId(task.activity, "result_failed"))));
            }
            return true;
        }
        return false;
    }
}
