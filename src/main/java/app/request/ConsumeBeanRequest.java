/*
 * Builds a signed "consumeAppBean" request for "app/bean.json" that pays for goods described by a
 * PayWares object. The constructor copies the goods id, name, description and payable amount from
 * the wares. It keeps the order id, the private info and the notify URL as given. It then signs a
 * key=value text joined by "&" in alphabetical key order. The two optional entries are left out of
 * the signed text when null or empty, while their fields still hold the passed value.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;
import com.selrovan.pay.RsaUtil;
import app.support.ToastUtils;

import com.selrovan.usersdk.model.PayWares;

import java.security.GeneralSecurityException;

public class ConsumeBeanRequest extends SdkRequest {

    @ParamName(value = "method")
    private String method = "consumeAppBean";

    @ParamName(value = "amount")
    private int amount;

    @ParamName(value = "user_name")
    private String userName;

    @ParamName(value = "cp_order_id")
    private String cpOrderId;

    @ParamName(value = "notify_url")
    private String notifyUrl;

    @ParamName(value = "goods_id")
    private int goodsId;

    @ParamName(value = "goods_name")
    private String goodsName;

    @ParamName(value = "goods_desc")
    private String goodsDesc;

    @ParamName(value = "cp_private_info")
    private String cpPrivateInfo;

    @ParamName(value = "sign")
    private String sign;

    /**
     * Example: amount 600, order O1, no private info, description D, goods id 3, name G, no notify
     * URL and user U give the signed text
     * amount=600&cp_order_id=O1&goods_desc=D&goods_id=3&goods_name=G&method=consumeAppBean&user_name=U.
     */
    public ConsumeBeanRequest(Context context, String userName, PayWares payWares, String cpOrderId, String cpPrivateInfo, String notifyUrl, ResponseCallback callback) throws GeneralSecurityException {
        super(context, "app/bean.json", callback);

        // payWares must not be null. A null throws NullPointerException here, before anything is
        // signed.
        goodsId = payWares.waresId;
        goodsName = payWares.waresName;
        goodsDesc = payWares.waresDesc;
        amount = payWares.payable;

        this.userName = userName;
        this.cpOrderId = cpOrderId;
        this.cpPrivateInfo = cpPrivateInfo;
        this.notifyUrl = notifyUrl;

        StringBuilder builder = new StringBuilder();
        builder.append("amount=" + amount + "&");
        builder.append("cp_order_id=" + this.cpOrderId + "&");
        // TextUtils.isEmpty treats null and "" alike, so either one omits the entry. A single
        // space is still signed.
        if (!TextUtils.isEmpty(this.cpPrivateInfo)) {
            builder.append("cp_private_info=" + this.cpPrivateInfo + "&");
        }
        builder.append("goods_desc=" + goodsDesc + "&");
        builder.append("goods_id=" + goodsId + "&");
        builder.append("goods_name=" + goodsName + "&");
        builder.append("method=" + method + "&");
        if (!TextUtils.isEmpty(this.notifyUrl)) {
            builder.append("notify_url=" + this.notifyUrl + "&");
        }
        builder.append("user_name=" + this.userName);
        // A GeneralSecurityException thrown here escapes the constructor, so no request is built.
        sign = RsaUtil.signToString(builder.toString(), RsaUtil.loadPrivateKey(ToastUtils.getPrivateKey()));
    }
}
