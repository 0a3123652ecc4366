package com.selrovan.pay;

import app.support.ToastUtils;

/**
 * 支付SDK配置: 日志开关, 订单查询地址, 验签公钥
 */
class PayConfig {
    /**
     * PayLogger writes to Logcat only while this is true.
     */
    static boolean logEnabled = false;

    private static final String PRODUCTION_URL = "https://api.sdk-platform.example/platform-usersdk";
    private static final String QUERY_PATH = "/pay/query.json";

    /**
     * 系统属性 sdk.server.url 可指向其它服务器, 默认生产地址
     */
    static String getQueryUrl() {
        // With no property set, the query goes to PRODUCTION_URL followed by /pay/query.json.
        return System.getProperty("sdk.server.url", PRODUCTION_URL) + QUERY_PATH;
    }

    /**
     * 应用公钥 (CPInfo 中配置), 用于校验查询结果的签名
     */
    static String getPublicKey() {
        return ToastUtils.getPublicKey();
    }
}
