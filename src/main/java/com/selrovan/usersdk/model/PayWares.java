/*
 * Describes a purchasable item with its price and a server signature, and can pass through an
 * Android Parcel. parseResponse reads it from the "data" object. verifySignature rebuilds the
 * signed text from the five item fields and checks sign with the public key from
 * ToastUtils.getPublicKey(). writeToParcel and the private Parcel constructor must keep the same
 * field order, and CREATOR is how Android rebuilds instances from a Parcel.
 */
package com.selrovan.usersdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import com.selrovan.pay.RsaUtil;
import app.support.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWares implements Parcelable {

    /** 应付金额（分） */
    public int payable;
    /** 商品ID */
    public int waresId;
    /** 商品的名称 */
    public String waresName;
    /** 价格 */
    public int price;
    /** 商品详情 */
    public String waresDesc;
    
    /**
     * The server signature that verifySignature checks against the text from buildSignContent.
     */
    public String sign;

    public PayWares() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The int and string sequence
     * must match, or values land in the wrong fields.
     */
    private PayWares(Parcel in) {
        payable = in.readInt();
        waresId = in.readInt();
        waresName = in.readString();
        price = in.readInt();
        waresDesc = in.readString();
    }

    public static ApiResponse<PayWares> parseResponse(String jsonInput) {
        ApiResponse<PayWares> response = null;
        try {
            response = ApiResponse.parseObjectResponse(jsonInput,
                    new ApiResponse.ObjectParser<PayWares>() {
                        @Override
                        public PayWares parse(JSONObject object) {
                            return parseJson(object);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * payable=...&price=...&waresDesc=...&waresId=...&waresName=...
     */
    private String buildSignContent() {
        // Keys appear in alphabetical order: payable, price, waresDesc, waresId, waresName. For
        // example, payable 600, price 600, waresDesc "d", waresId 3 and waresName "n" give
        // "payable=600&price=600&waresDesc=d&waresId=3&waresName=n".
        StringBuilder sb = new StringBuilder();
        sb.append("payable=").append(payable);
        sb.append("&price=").append(price);
        sb.append("&waresDesc=").append(waresDesc);
        sb.append("&waresId=").append(waresId);
        sb.append("&waresName=").append(waresName);
        return sb.toString();
    }

    private static PayWares parseJson(JSONObject object) {
        // An empty data object counts as missing and gives null. Missing numbers become 0 and
        // missing strings become empty text.
        if (object == null || object.length() == 0) {
            return null;
        }

        PayWares data = new PayWares();
        data.waresId = object.optInt("waresId");
        data.waresName = object.optString("waresName");
        data.waresDesc = object.optString("waresDesc");
        data.price = object.optInt("price");
        data.payable = object.optInt("payable");
        data.sign = object.optString("sign");

        return data;
    }

    public boolean verifySignature() {
        // Stays false when any exception is caught, so a key that cannot be loaded and a failed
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Uses the same key=value& style as the signed text but only three fields, so it is not
        // the signed content.
        StringBuilder sb = new StringBuilder();
        sb.append("payable=").append(payable);
        sb.append("&waresId=").append(waresId);
        sb.append("&waresName=").append(waresName);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payable);
        dest.writeInt(waresId);
        dest.writeString(waresName);
        dest.writeInt(price);
        dest.writeString(waresDesc);
    }

    /**
     * Required by Parcelable. newArray only allocates the array, with every slot null.
     */
    public static final Parcelable.Creator<PayWares> CREATOR = new Parcelable.Creator<PayWares>() {

                                                                 @Override
                                                                 public PayWares createFromParcel(
                                                                         Parcel in) {
                                                                     return new PayWares(in);
                                                                 }

                                                                 @Override
                                                                 public PayWares[] newArray(
                                                                         int size) {
                                                                     return new PayWares[size];
                                                                 }
                                                             };

}
