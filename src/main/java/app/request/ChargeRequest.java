/*
 * Builds a charge request for "app/bean.json" with method "chargeAppBean" and pay source "sdk",
 * and signs its parameters in the constructor. The signed text lists each parameter as key=value,
 * in alphabetical key order, joined by "&". The result goes into sign. The fields are private and
 * set only here, so the signature matches the stored values.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;
import com.selrovan.pay.RsaUtil;
import app.support.ToastUtils;

import java.security.GeneralSecurityException;

/**
 * 充值请求
 */
public class ChargeRequest extends SdkRequest {

    /**
     * Channel ids for the channelId argument. CreateOrderRequest declares the same two values.
     */
    public static final String CHANNEL_ALIPAY_MOBILE = "ALIPAY_MOBILE";
    public static final String CHANNEL_WX_MWEB = "WX_MWEB";

    @ParamName(value = "channel_id")
    private String channelId;

    @ParamName(value = "amount")
    private int amount;

    @ParamName(value = "method")
    private String method = "chargeAppBean";

    @ParamName(value = "pay_source")
    private String paySource = "sdk";

    @ParamName(value = "user_name")
    private String userName;

    @ParamName(value = "sign")
    private String sign;

    /**
     * Example: amount 100, channel ALIPAY_MOBILE and user u1 give the signed text
     * amount=100&channel_id=ALIPAY_MOBILE&method=chargeAppBean&pay_source=sdk&user_name=u1. A null
     * user name appears as the text "null". A GeneralSecurityException escapes the constructor, so
     * the caller gets no request object.
     */
    public ChargeRequest(Context context, String userName, int amount, String channelId, ResponseCallback callback) throws GeneralSecurityException {
        super(context, "app/bean.json", callback);
        this.channelId = channelId;
        this.amount = amount;
        this.userName = userName;

        StringBuilder builder = new StringBuilder();
        builder.append("amount=" + this.amount + "&");
        builder.append("channel_id=" + this.channelId + "&");
        builder.append("method=" + this.method + "&");
        builder.append("pay_source=" + this.paySource + "&");
        builder.append("user_name=" + this.userName);

        this.sign = RsaUtil.signToString(builder.toString(), RsaUtil.loadPrivateKey(ToastUtils.getPrivateKey()));
    }
}
