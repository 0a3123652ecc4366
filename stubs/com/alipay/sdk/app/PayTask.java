/*
 * Stand-in for Alipay's PayTask (billing; no Alipay client here): payV2 answers as the Alipay
 * client does when the user leaves the cashier unpaid (resultStatus 6001 with a memo). Only a
 * test's own call to setNextResultPaid(true) makes the next payV2 answer paid (9000); the flag is
 * used up by that one call.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

    private static final AtomicBoolean nextResultPaid = new AtomicBoolean(false);

    /**
     * The cashier would open over this activity; the stand-in shows none.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Test-only: the next payV2 call (from any PayTask) answers paid, then unpaid again.
     */
    public static void setNextResultPaid(boolean paid) {
        nextResultPaid.set(paid);
    }

    /**
     * Pays the signed order string. Result keys: resultStatus, result, memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (nextResultPaid.getAndSet(false)) {
            result.put("resultStatus", "9000");
            // the order the payment was made for
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
