/*
 * Checked exception that carries a numeric failure code, fixed at construction, alongside its
 * message.
 */
package com.selrovan.pay;

/**
 * 查询订单失败: 1011 网络异常, 1012 订单号为空, 1013 数据异常, 1014 验签失败
 */
public class PayException extends Exception {
    private final int code;

    public PayException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
