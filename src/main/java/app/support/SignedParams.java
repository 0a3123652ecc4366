/*
 * Builds a request signature from the parameters that were set, plus the app key.
 */
package app.support;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名（sig）：参数按名称排序拼成 name=value&...&key=&lt;app_key&gt;，取 MD5（32 位小写）。
 */
public class SignedParams {

    /**
     * The TreeMap keeps keys sorted. With ticket t and clientTime 5 the signed text is
     * clientTime=5&ticket=t&key= followed by the app key, whatever order the setters ran in.
     */
    private final Map<String, String> params = new TreeMap<String, String>();

    public SignedParams setTicket(String ticket) {
        params.put("ticket", ticket);
        return this;
    }

    public SignedParams setClientTime(long clientTime) {
        params.put("clientTime", String.valueOf(clientTime));
        return this;
    }

    public String sign() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(ToastUtils.getAppKey());
        return Md5Util.md5(sb.toString());
    }
}
