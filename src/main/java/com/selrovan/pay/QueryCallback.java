/*
 * Receives an order query's PayResult, or the PayException raised when the query fails.
 */
package com.selrovan.pay;

public interface QueryCallback {
    void onQueryResult(PayResult result);

    void onQueryFailed(PayException exception);
}
