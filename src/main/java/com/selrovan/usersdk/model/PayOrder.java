/*
 * Holds a payment order returned by the server and checks its signature. parseResponse fills
 * payOrderId, payParams and sign from the "data" object. verifySignature then rebuilds the signed
 * text from the first two fields and checks sign against it with the public key from
 * ToastUtils.getPublicKey().
 */
package com.selrovan.usersdk.model;

import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import com.selrovan.pay.RsaUtil;
import app.support.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder {

    /** 支付订单号 */
    public String payOrderId;
    /** 支付参数字串 */
    public String payParams;
    /** 签名 */
    public String sign;

    public static ApiResponse<PayOrder> parseResponse(String jsonInput) {
        ApiResponse<PayOrder> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<PayOrder>() {
                        @Override
                        public PayOrder parse(JSONObject object) {
                            return parseJson(object);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * payOrderId=...&payParams=...
     */
    private String buildSignContent() {
        // Key order and separators are fixed, and sign itself is not part of the text. For
        // example, payOrderId "A1" and payParams "p=1" give "payOrderId=A1&payParams=p=1". Any
        // change to this format changes the text the signature is checked against.
        StringBuilder sb = new StringBuilder();
        sb.append("payOrderId=").append(payOrderId);
        sb.append("&payParams=").append(payParams);
        return sb.toString();
    }

    private static PayOrder parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        PayOrder pr = new PayOrder();
        pr.payOrderId = object.optString("payOrderId");
        pr.payParams = object.optString("payParams");
        pr.sign = object.optString("sign");
        return pr;
    }

    public boolean verifySignature() {
        // Starts false, so any exception caught below reports the order as not verified.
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
