/*
 * Receives the result of the order query made after an Alipay payment returns. Both paths dismiss
 * the progress dialog, log under the order id through PayLogger and then hand a PayResult to the
 * task's callback. A failed query is turned into a PayResult carrying the exception's code and
 * message, so the caller gets onResult either way.
 */
package com.selrovan.pay;

/**
 * 支付宝支付返回后查询订单, 以查询结果回调
 */
class AliPayQueryCallback implements QueryCallback {
    final AliPayResultCallback resultCallback;
    final ProgressDialog progressDialog;

    AliPayQueryCallback(AliPayResultCallback resultCallback, ProgressDialog progressDialog) {
        this.resultCallback = resultCallback;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onQueryResult(PayResult result) {
        // The dialog is dismissed before the task's callback runs, on both paths.
        progressDialog.dismiss();
        AliPayTask task = resultCallback.task;
        // Code 1001 is logged as PaySuccess and any other code as PayFailed with that code; the
        // result itself is passed on unchanged.
        PayLogger.log(task.activity, task.order.getOrderId(), "AliPay", result.getCode() == 1001 ? "PaySuccess" : "PayFailed:code=" + result.getCode());
        task.callback.onResult(result);
    }

    @Override
    public void onQueryFailed(PayException exception) {
        progressDialog.dismiss();
        AliPayTask task = resultCallback.task;
        PayLogger.log(task.activity, task.order.getOrderId(), "AliPay", "QueryFailed:code=" + exception.getCode() + "&message=" + exception.getMessage());
        task.callback.onResult(new PayResult(task.order.getOrderId(), exception.getCode(), exception.getMessage()));
    }
}
