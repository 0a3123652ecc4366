/*
 * Wraps a raw payment result map by copying its resultStatus, result and memo entries into fields.
 * A null map leaves all three null, and getMessage returns the memo entry.
 */
package com.selrovan.pay;

import java.util.Map;

/**
 * 支付宝 payV2 的结果: resultStatus, result, memo
 */
class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    String getResultStatus() {
        return resultStatus;
    }

    String getMessage() {
        return memo;
    }
}
