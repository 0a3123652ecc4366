package com.yyh.sdk;

/**
 * 接入方（CP）配置：应用 id、key、RSA 密钥对与屏幕方向，由 YYHSDKAPI.init 保存在 YYHSDKAPI.cpInfo。
 */
public class CPInfo {

    /** 应用 id，必须大于 0 */
    public int appId;

    /** 应用 key */
    public String appKey;

    /** 私钥（Base64 PKCS#8），用于请求签名 */
    public String privateKey;

    /** 公钥（Base64 X.509），用于校验服务端返回的签名 */
    public String publicKey;

    /** 屏幕方向，ActivityInfo.SCREEN_ORIENTATION_* */
    public int orientation;
}
