/*
 * Reports a payment ending in success, failure with a code and message, or cancel.
 */
package com.yyh.sdk;

/**
 * 支付结果回调。
 */
public interface PayResultCallback {

    void onPaySuccess();

    void onPayFailed(int code, String message);

    void onPayCanceled();
}
