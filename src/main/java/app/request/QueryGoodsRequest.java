/*
 * Builds a signed "query_goods" request for "cpapp/pay.json" from PayParams. It holds the wares
 * id, the goods name and the price converted to a whole number of hundredths. The signed text is
 * key=value entries joined by "&" in alphabetical key order. goods_name is left out of that text
 * when null or empty.
 */
package app.request;

import android.content.Context;

import app.request2.ParamName;
import app.request2.ResponseCallback;
import app.request2.SdkRequest;
import com.selrovan.pay.RsaUtil;
import app.support.ToastUtils;

import com.yyh.sdk.PayParams;

import java.math.BigDecimal;
import java.security.GeneralSecurityException;

public class QueryGoodsRequest extends SdkRequest {

    @ParamName(value = "method")
    private String method = "query_goods";

    @ParamName(value = "wares_id")
    private int waresId;

    @ParamName(value = "price")
    private int price;

    @ParamName(value = "goods_name")
    private String goodsName;

    @ParamName(value = "sign")
    private String sign;

    /**
     * Example: a price of 9.99 becomes 999. Wares id 5 with no name then gives the signed text
     * method=query_goods&price=999&wares_id=5. A GeneralSecurityException from the signing step
     * escapes the constructor.
     */
    public QueryGoodsRequest(Context context, PayParams params, String cpAppId, ResponseCallback callback) throws GeneralSecurityException {
        super(context, "cpapp/pay.json", callback);
        // price scaled by 100 and rounded half up to a whole number
        price = new BigDecimal(params.price).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        this.goodsName = params.waresName;
        this.waresId = params.waresId;

        StringBuilder builder = new StringBuilder();
        // A null name is tested before isEmpty, so a missing name skips the entry rather than
        // throwing.
        if (this.goodsName != null && !this.goodsName.isEmpty()) {
            builder.append("goods_name=" + this.goodsName + "&");
        }
        builder.append("method=" + this.method + "&");
        builder.append("price=" + this.price + "&");
        builder.append("wares_id=" + this.waresId);
        this.sign = RsaUtil.signToString(builder.toString(), RsaUtil.loadPrivateKey(ToastUtils.getPrivateKey()));
    }
}
