package com.quicksdk.apiadapter.selrovan;

import com.yyh.sdk.PayResultCallback;

/**
 * Forwards channel pay results to PayAdapter.
 */
class PayAdapter$1 implements PayResultCallback {
    final PayAdapter adapter;

    PayAdapter$1(PayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPaySuccess() {
        adapter.paySuccessed();
    }

    @Override
    public void onPayFailed(int paramInt, String paramString) {
        // Code and message are joined, e.g. "error code=3,msg=timeout".
        adapter.payFailed("error code=" + paramInt + ",msg=" + paramString);
    }

    @Override
    public void onPayCanceled() {
        adapter.payCanceled();
    }
}
