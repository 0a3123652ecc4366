/*
 * Holds a payment result and checks its server signature. parseResponse reads state, transactionNo
 * and sign from the "data" object, and returns null when the text is not JSON. verifySignature
 * rebuilds the signed text and checks sign against it with the public key from
 * ToastUtils.getPublicKey(), returning false if anything throws.
 */
package com.selrovan.usersdk.model;

import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import com.selrovan.pay.RsaUtil;
import app.support.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果, 包含字段 "sign", "state", "transactionNo"
 */
public class TradeResult {

    public String state;
    public String transactionNo;
    public String sign;

    public static ApiResponse<TradeResult> parseResponse(String jsonInput) {
        ApiResponse<TradeResult> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<TradeResult>() {
                        @Override
                        public TradeResult parse(JSONObject object) {
                            return parseJson(object);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * state=...&transactionNo=...
     */
    private String buildSignContent() {
        // Order and separators must match the signed text exactly, and sign is left out. For
        // example, state "1" and transactionNo "T9" give "state=1&transactionNo=T9".
        StringBuilder sb = new StringBuilder();
        sb.append("state=").append(state);
        sb.append("&transactionNo=").append(transactionNo);
        return sb.toString();
    }

    private static TradeResult parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        TradeResult pr = new TradeResult();
        // Missing keys become empty strings, so a result with no state still builds
        // "state=&transactionNo=" and is checked against that.
        pr.state = object.optString("state");
        pr.transactionNo = object.optString("transactionNo");
        pr.sign = object.optString("sign");
        return pr;
    }

    public boolean verifySignature() {
        // Any caught exception leaves this false, so a key that cannot be loaded and a failed
        // check both read as not verified.
        boolean isVerified = false;
        try {
            isVerified = RsaUtil.verify(sign, buildSignContent(),
                    RsaUtil.loadPublicKey(ToastUtils.getPublicKey()));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVerified;
    }
}
