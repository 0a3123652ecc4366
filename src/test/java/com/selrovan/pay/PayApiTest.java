/*
 * Exercises PayApi.pay and PayApi.query against the test server once SdkAdapter.init has run. Each
 * result is flattened to orderId:code:message, or code:message for query failures, into a list
 * that is cleared before each call, and the first entry is compared. Pay calls are spaced by
 * sleeps of over 1 s, and Alipay's outcome is set beforehand with PayTask.setNextResultPaid.
 */
package com.selrovan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.quicksdk.apiadapter.selrovan.SdkAdapter;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.request.ChargeRequest;
import app.request2.ResponseCallback;
import platform.server.PlatformServer;
import sdktest.HostTestBase;

/** The pay SDK on its own: PayApi.pay's checks and Alipay run, PayApi.query against the server stand-in. */
public class PayApiTest extends HostTestBase {

    /**
     * CopyOnWriteArrayList, because callbacks may be added from other threads while waitFor polls
     * the list.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final PayCallback record = r -> results.add(r.getOrderId() + ":" + r.getCode() + ":" + r.getMessage());

    @Before
    public void initSdk() {
        SdkAdapter.getInstance().init(game);
        server.addAccount("payer", "secret1");
    }

    @Test
    public void payChecksRefuseBadInput() throws Exception {
        Thread.sleep(1100); // PayApi refuses a second pay within 1 s
        // These checks answer before pay returns, all with code 1003: first the empty order info,
        // then the null channel.
        assertEquals("o1:1003:订单信息为空", pay(PayChannel.ALIPAY_CHANNEL, "o1", ""));
        assertEquals("o1:1003:不支持的支付方式", pay(null, "o1", "x"));
        // This call comes within 1 s of the two before it, so even valid input is refused as a
        // repeat.
        assertEquals("o1:1003:请勿重复提交支付", pay(PayChannel.ALIPAY_CHANNEL, "o1", "x"));
        Thread.sleep(1100);
        // Without the WeChat package installed, the H5 channel is refused.
        assertEquals("o1:1003:未安装微信", pay(PayChannel.WECHAT_H5_CHANNEL, "o1", server.url()));
        installPackage("com.tencent.mm");
        Thread.sleep(1100);
        results.clear();
        PayApi.pay(game, PayChannel.WECHAT_H5_CHANNEL, new PayOrder("o1", "weixin://wap/pay?prepay_id=o1"), record);
        assertTrue(nextStarted(WeChatH5PayActivity.class).isFinishing());
        assertEquals("o1:1003:微信支付链接无效", results.get(0));
    }

    @Test
    public void alipayResultIsTheServerOrderState() throws Exception {
        com.selrovan.usersdk.model.PayOrder order = chargeOrder();
        Thread.sleep(1100);
        // the cashier says paid, the server does not: the query decides
        PayTask.setNextResultPaid(true);
        // Alipay says paid but the server order is unpaid, and the result follows the server's
        // query.
        assertEquals(order.payOrderId + ":1003:支付失败", payAndWait(order));
        // no public key to check the answer with
        String key = YYHSDKAPI.cpInfo.publicKey;
        // With no public key the query answer cannot be verified, so even a paid order ends in
        // 1014.
        YYHSDKAPI.cpInfo.publicKey = null;
        server.markOrderPaid(order.payOrderId);
        Thread.sleep(1100);
        PayTask.setNextResultPaid(true);
        assertEquals(order.payOrderId + ":1014:查询订单失败：验签失败", payAndWait(order));
        // With the key restored, the same order now reports success.
        YYHSDKAPI.cpInfo.publicKey = key;
        Thread.sleep(1100);
        PayTask.setNextResultPaid(true);
        assertEquals(order.payOrderId + ":1001:支付成功", payAndWait(order));
    }

    @Test
    public void queryGivesServerOrderState() throws Exception {
        String id = chargeOrder().payOrderId;
        // An empty id fails with 1012, and an unknown id returns the server's message with 1013.
        assertEquals("1012:订单号为空", query(""));
        assertEquals("1013:order not found", query("nope"));
        assertEquals(id + ":1003:支付失败", query(id));
        server.markOrderPaid(id);
        assertEquals(id + ":1001:支付成功", query(id));
        // A second server supplies a valid key that did not sign the first server's answers.
        PlatformServer other = PlatformServer.start();
        try {
            YYHSDKAPI.cpInfo.publicKey = other.publicKey(); // answers signed with another key
            assertEquals("1014:查询订单失败：验签失败", query(id));
        } finally {
            other.stop();
        }
        // other has been stopped, so its url reaches nothing and the query fails with the network
        // error 1011.
        System.setProperty("sdk.server.url", other.url()); // nobody listens there now
        assertEquals("1011:查询订单失败：网络异常", query(id));
    }

    private String pay(PayChannel channel, String orderId, String info) {
        results.clear();
        PayApi.pay(game, channel, new PayOrder(orderId, info), record);
        // Returns null when pay has not answered before returning.
        return results.isEmpty() ? null : results.get(0);
    }

    private String payAndWait(com.selrovan.usersdk.model.PayOrder order) {
        results.clear();
        // The charge order's pay params serve as the order info handed to pay.
        PayApi.pay(game, PayChannel.ALIPAY_CHANNEL, new PayOrder(order.payOrderId, order.payParams), record);
        waitFor("pay result", () -> !results.isEmpty());
        return results.get(0);
    }

    private String query(String orderId) {
        results.clear();
        PayApi.query(game, orderId, new QueryCallback() {
            public void onQueryResult(PayResult r) { results.add(r.getOrderId() + ":" + r.getCode() + ":" + r.getMessage()); }
            public void onQueryFailed(PayException e) { results.add(e.getCode() + ":" + e.getMessage()); }
        });
        waitFor("query result", () -> !results.isEmpty());
        return results.get(0);
    }

    /** A bean charge order (6 beans, Alipay) made by the server stand-in. */
    private com.selrovan.usersdk.model.PayOrder chargeOrder() throws Exception {
        String[] answer = new String[1];
        // The request answers through a callback, and a failure is stored as its text, so
        // parseResponse receives that text instead.
        new ChargeRequest(game, "payer", 600, "ALIPAY_MOBILE", new ResponseCallback() {
            public void onSuccess(String response) { answer[0] = response; }
            public void onFailure(Exception e) { answer[0] = e.toString(); }
        }).send();
        waitFor("charge order", () -> answer[0] != null);
        // data is the order parsed from the server's answer, holding payOrderId and payParams.
        return com.selrovan.usersdk.model.PayOrder.parseResponse(answer[0]).data;
    }
}
