package com.selrovan.pay;

/**
 * 支付渠道: 支付宝, 微信H5
 */
public enum PayChannel {
    /**
     * Alipay orders carry an orderInfo string; WeChat H5 orders carry a pay page URL.
     */
    ALIPAY_CHANNEL,
    WECHAT_H5_CHANNEL
}
