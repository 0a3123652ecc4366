/*
 * Reports an HTTP request's outcome: the response text or the exception.
 */
package com.selrovan.pay;

interface HttpCallback {
    void onSuccess(String result);

    void onFailure(Exception exception);
}
