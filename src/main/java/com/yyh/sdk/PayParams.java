package com.yyh.sdk;

/**
 * 一次支付的参数，由 YYHSDKAPI.startPay 交给收银台。
 */
public class PayParams {

    /** 商品 id */
    public int waresId;

    /** 商品名称 */
    public String waresName;

    /** CP 订单号 */
    public String cpOrderId;

    /** 价格，单位元 */
    public int price;

    /** CP 透传信息 */
    public String cpPrivateInfo;

    /** 支付结果通知地址 */
    public String notifyUrl;

    /**
     * 写入支付日志的参数串。
     */
    @Override
    public String toString() {
        // Values are joined unescaped, e.g. waresId=3&waresName=Gold&price=6, so an & inside a
        // value cannot be told from a separator.
        return "waresId=" + waresId
                + "&waresName=" + waresName
                + "&cpOrderId=" + cpOrderId
                + "&price=" + price
                + "&cpPrivateInfo=" + cpPrivateInfo
                + "&notifyUrl=" + notifyUrl;
    }
}
