/*
 * Immutable pair of an order id and the channel-specific order info string, both fixed at
 * construction.
 */
package com.selrovan.pay;

/**
 * 支付订单: 订单号与渠道支付参数 (支付宝为 orderInfo 串, 微信H5为支付页地址)
 */
public class PayOrder {
    private final String orderId;
    private final String orderInfo;

    public PayOrder(String orderId, String orderInfo) {
        this.orderId = orderId;
        this.orderInfo = orderInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
