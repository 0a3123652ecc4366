/*
 * Called when a recharge succeeds; no failure or cancel method is defined.
 */
package com.yyh.sdk;

/**
 * 充值结果回调，充值成功时调用。
 */
public interface ChargeResultCallback {

    void onChargeSuccess();
}
