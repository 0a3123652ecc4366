/*
 * Turns an order-query JSON response into a PayResult, or throws PayException. A non-zero status
 * or malformed JSON gives 1013, and a signature that fails to verify gives 1014. The check
 * rebuilds the signed text from the parsed payOrderId and state and verifies it through RsaUtil
 * with PayConfig's public key. Only a verified state of SUCCESS maps to 1001; any other verified
 * state maps to 1003.
 */
package com.selrovan.pay;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析订单查询结果 {"status":0,"message":..,"data":{"payOrderId":..,"state":..,"sign":..}},
 * sign 为 "payOrderId=..&state=.." 的 MD5withRSA 签名, state 为 SUCCESS 即已支付
 */
class OrderParser {

    static PayResult parse(Context context, String json) throws PayException {
        String orderId;
        String state;
        String sign;
        try {
            JSONObject object = new JSONObject(json);
            // A missing status reads as -1 and is treated as an error. The server's message is
            // preferred over the local fallback text.
            if (object.optInt("status", -1) != 0) {
                String message = object.optString("message");
                throw new PayException(1013, !TextUtils.isEmpty(message) ? message
                        : context.getString(ResourceUtil.getStringId(context, "query_result_error_data")));
            }
            JSONObject data = object.getJSONObject("data");
            orderId = data.optString("payOrderId");
            state = data.optString("state");
            sign = data.optString("sign");
        } catch (JSONException e) {
            throw new PayException(1013, context.getString(ResourceUtil.getStringId(context, "query_result_error_data")));
        }

        // Example: payOrderId "A1" and state "SUCCESS" give "payOrderId=A1&state=SUCCESS". An
        // absent field reads as an empty string through optString.
        if (!verifySignature(sign, "payOrderId=" + orderId + "&state=" + state)) {
            throw new PayException(1014, context.getString(ResourceUtil.getStringId(context, "query_result_error_sign")));
        }
        if ("SUCCESS".equals(state)) {
            return new PayResult(orderId, 1001, context.getString(ResourceUtil.getStringId(context, "result_success")));
        }
        return new PayResult(orderId, 1003, context.getString(ResourceUtil.getStringId(context, "result_failed")));
    }

    private static boolean verifySignature(String sign, String content) {
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        try {
            return RsaUtil.verify(sign, content, RsaUtil.loadPublicKey(PayConfig.getPublicKey()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
