package com.selrovan.pay;

/**
 * 支付结果. code: 1001 支付成功, 1002 取消, 1003 失败;
 * 查询订单失败时为 PayException 的 code (1011 网络, 1012 订单号为空, 1013 数据异常, 1014 验签失败)
 */
public class PayResult {
    private final String orderId;
    private final int code;
    private final String message;

    /**
     * A failed query passes its PayException code and message here unchanged, so the code may be a
     * query failure code.
     */
    public PayResult(String orderId, int code, String message) {
        this.orderId = orderId;
        this.code = code;
        this.message = message;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
