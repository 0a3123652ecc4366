/*
 * Delivers the final PayResult of a payment attempt to the caller.
 */
package com.selrovan.pay;

public interface PayCallback {
    void onResult(PayResult result);
}
