package com.quicksdk.apiadapter.selrovan;

import com.quicksdk.entity.OrderInfo;
import com.yyh.sdk.PayResultCallback;

/**
 * Forwards channel pay results to PayAdapter.
 */
class PayAdapter$1 implements PayResultCallback {
    final PayAdapter adapter;
    /** The order of the pay call this callback was made for; a later call replaces the adapter's. */
    private final OrderInfo orderInfo;
    private final String orderId;

    PayAdapter$1(PayAdapter adapter) {
        this.adapter = adapter;
        this.orderInfo = adapter.orderInfo;
        this.orderId = adapter.orderId;
    }

    private void restoreOrder() {
        adapter.orderInfo = orderInfo;
        adapter.orderId = orderId;
    }

    @Override
    public void onPaySuccess() {
        restoreOrder();
        adapter.paySuccessed();
    }

    @Override
    public void onPayFailed(int paramInt, String paramString) {
        restoreOrder();
        // Code and message are joined, e.g. "error code=3,msg=timeout".
        adapter.payFailed("error code=" + paramInt + ",msg=" + paramString);
    }

    @Override
    public void onPayCanceled() {
        restoreOrder();
        adapter.payCanceled();
    }
}
