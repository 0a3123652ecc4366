/*
 * Drives the pay hub the way the host does, through PayAdapter.pay, and reads each outcome from
 * the "pay:..." strings the base class's PayNotifier records. loginPayer logs in "payer" before
 * each test. openHub then waits out the 1 s start window, calls pay, polls until an activity is
 * started, and builds it as the hub. payWith waits out the hub's repeat-click window and clicks a
 * pay type row by its child index. The server's bean balance and order-paid flags confirm what
 * each path actually charged.
 */
package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.quicksdk.apiadapter.selrovan.PayAdapter;
import com.quicksdk.apiadapter.selrovan.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.selrovan.pay.WeChatH5PayActivity;
import com.yyh.sdk.PayParams;
import com.yyh.sdk.PayResultCallback;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import platform.server.PlatformServer;
import sdktest.PlayerTestBase;

/** The pay hub as PayAdapter.pay opens it after a real login; results reach the host's pay notifier. */
public class YYHPayHubActivityTest extends PlayerTestBase {

    /**
     * Child indexes that payWith clicks inside yyh_linear_payHub_pay_type_layout.
     */
    private static final int ALIPAY = 0, WECHAT = 1, BEANS = 2;

    @Before
    public void loginPayer() {
        server.addAccount("payer", "secret1");
        login("payer", "secret1");
        events.clear();
    }

    /** The host's pay params: no host order id falls back to the game's, the amount is cut to whole yuan, the callback URL. */
    @Test
    public void payWithBeansFromPayAdapter() throws Exception {
        // Channel type 6 and product code "abc" become the tail of the callback URL, as in
        // ".../callback/6/abc".
        AppConfig.getInstance().setChannelType(6);
        AppConfig.getInstance().setProductCode("abc");
        server.creditBeans("payer", 1000);
        // A null host order id makes the hub's order id extra fall back to the game's "cp-1".
        YYHPayHubActivity hub = openHub(null, order("cp-1", 6.9));
        assertEquals("cp-1", hub.getIntent().getStringExtra("EXTRA_STRING_CP_ORDER_ID"));
        assertEquals("http://callback.paygateway.example/callback/6/abc",
                hub.getIntent().getStringExtra("EXTRA_STRING_CP_NOTIFY_URL"));
        // The wares name joins the count 5 and the goods name "Gem". The amount 6.9 is shown as
        // ¥6.00, so the fraction is dropped.
        assertEquals("5Gem", text(hub, "yyh_text_payHub_wares_name"));
        assertEquals("¥6.00", text(hub, "yyh_text_payHub_wares_payable"));
        // The 1000 credited beans display as 10.00, which is 100 beans per displayed unit. Paying
        // ¥6.00 therefore takes 600, leaving 1000 - 600 = 400.
        waitFor("balance", () -> "10.00应用豆".equals(text(hub, "yyh_text_payHub_bean_count")));
        payWith(hub, BEANS);
        assertEquals("pay:success:cp-1", waitForEvent("pay:"));
        assertEquals(400, server.beanBalance("payer"));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void tooFewBeansAreRefused() throws Exception {
        // 500 beans show as 5.00, below the ¥6.00 price. The pay is refused by a toast alone: the
        // balance is unchanged, the hub stays open and no pay event is sent.
        server.creditBeans("payer", 500);
        YYHPayHubActivity hub = openHub("cp-2");
        payWith(hub, BEANS);
        waitForToast("应用豆余额不足");
        assertEquals(500, server.beanBalance("payer"));
        assertFalse(hub.isFinishing());
        assertTrue(events.stream().noneMatch(e -> e.startsWith("pay:")));
    }

    @Test
    public void alipayPaysOnlyWhenCashierAndServerSayPaid() throws Exception {
        YYHPayHubActivity hub = openHub("cp-3");
        payWith(hub, ALIPAY); // the stand-in cashier is left unpaid
        waitForToast("支付取消");
        assertFalse(server.isOrderPaid(server.lastOrderId()));
        assertFalse(hub.isFinishing());
        // Success needs both the cashier result and the server's order flag set to paid. The first
        // attempt, with neither set, is cancelled, and the order stays unpaid with the hub open.
        PayTask.setNextResultPaid(true);
        server.markNextOrderPaid();
        payWith(hub, ALIPAY);
        assertEquals("pay:success:cp-3", waitForEvent("pay:"));
        assertTrue(server.isOrderPaid(server.lastOrderId()));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void weChatH5PaysThroughResultDialogAndQuery() throws Exception {
        YYHPayHubActivity hub = openHub("cp-4");
        // The first attempt only toasts because the WeChat package is not installed.
        // installPackage makes it present for the second attempt.
        payWith(hub, WECHAT);
        waitForToast("请安装最新版微信客户端");
        installPackage("com.tencent.mm");
        payWith(hub, WECHAT);
        // The WeChat page is started after an asynchronous order call, so the test polls until an
        // activity has been started.
        waitFor("WeChat pay page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WeChatH5PayActivity> page = Robolectric.buildActivity(WeChatH5PayActivity.class, intent).setup();
        // The page's WebView is the first child of its content view.
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        String orderId = server.lastOrderId();
        // The page loads the server's mweb page, with the server's newest order id as prepay_id.
        assertEquals(server.url() + "/pay/mweb.html?prepay_id=" + orderId, shadowOf(web).getLastLoadedUrl());
        // the H5 page hands over to WeChat, then the player comes back
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay_id=" + orderId);
        assertEquals("weixin://wap/pay?prepay_id=" + orderId,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Pausing and resuming the page stands for the player coming back, and the page then asks
        // for the result in a dialog. The order is marked paid before "success" is clicked, so the
        // follow-up query finds it paid, and both the page and the hub finish.
        page.pause().resume();
        Dialog asked = latestDialog();
        server.markOrderPaid(orderId);
        click(asked, "success_pay_result");
        assertEquals("pay:success:cp-4", waitForEvent("pay:"));
        assertTrue(page.get().isFinishing());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void signaturesFromAnotherKeyAreRefused() throws Exception {
        // The original key is kept so it can be restored between the two parts of the test.
        String key = YYHSDKAPI.cpInfo.publicKey;
        // A second server instance supplies a different public key, so signatures made by the
        // first server no longer verify.
        PlatformServer other = PlatformServer.start();
        other.stop();
        YYHSDKAPI.cpInfo.publicKey = other.publicKey();
        // The sleep makes sure the 1 s start window cannot refuse this pay before it reaches the
        // signature check.
        Thread.sleep(1100);
        PayAdapter.getInstance().pay(game, "", "", order("cp-5", 6), new GameRoleInfo());
        // With the wrong key, the cashier fails to start, with code 2014, and the host gets the
        // failure.
        assertEquals("pay:failed:cp-5:error code=2014,msg=收银台启动失败:验签失败", waitForEvent("pay:"));
        // The key is restored just long enough for the hub to open, then swapped back. Ordering
        // through Alipay and paying with beans then each fail verification by toast, and the hub
        // stays open.
        YYHSDKAPI.cpInfo.publicKey = key;
        YYHPayHubActivity hub = openHub("cp-6");
        YYHSDKAPI.cpInfo.publicKey = other.publicKey();
        payWith(hub, ALIPAY);
        waitForToast("下单失败:验签失败");
        server.creditBeans("payer", 1000);
        payWith(hub, BEANS);
        waitForToast("支付失败:验签失败");
        assertFalse(hub.isFinishing());
    }

    /** A host order id given is the hub's order id; closing the hub asks, and a cancel reaches the host. */
    @Test
    public void serviceCentreLinkAndCancelDialog() throws Exception {
        // A host order id that is given becomes the hub's order id extra, but the cancel later
        // reports the game's "cp-7".
        YYHPayHubActivity hub = openHub("host-9", order("cp-7", 6));
        assertEquals("host-9", hub.getIntent().getStringExtra("EXTRA_STRING_CP_ORDER_ID"));
        // The service centre link starts YYHWebActivity with its URL and title as extras.
        click(hub, "yyh_text_payHub_server_center");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YYHWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://events.example/backend-web/payServiceCentre/info", web.getStringExtra("EXTRA_WEB_URL"));
        assertEquals("服务中心", web.getStringExtra("EXTRA_WEB_TITLE"));
        // Both back paths, the back press and yyh_layout_back, open the cancel dialog. The
        // negative button closes the dialog and keeps the hub. The positive button cancels,
        // reports to the host and finishes the hub.
        hub.onBackPressed();
        click(latestDialog(), "yyh_pay_cancel_negative_button"); // keep paying
        assertFalse(latestDialog().isShowing());
        click(hub, "yyh_layout_back");
        click(latestDialog(), "yyh_pay_cancel_positive_button");
        assertEquals("pay:cancel:cp-7", waitForEvent("pay:"));
        // Exactly one event is recorded: the whole flow sends nothing but the cancel.
        assertEquals("[pay:cancel:cp-7]", events.toString());
        assertTrue(hub.isFinishing());
    }

    /**
     * No order info fails at once; an order the server refuses (under 1 yuan) fails with its message; a
     * start within 1 s is refused and the first pay's result still reaches its caller for its order; logged out,
     * pay fails at once.
     */
    @Test
    public void failures() throws Exception {
        // With no order info, the pay fails before any server call. The regex allows any order id
        // part.
        PayAdapter.getInstance().pay(game, null, server.publicKey(), null, new GameRoleInfo());
        assertTrue(events.get(0), events.get(0).matches("pay:failed:.*:没有订单信息"));
        Thread.sleep(1100);
        // An amount of 0.5 is refused by the server, and the failure carries code 2013.
        PayAdapter.getInstance().pay(game, null, server.publicKey(), order("cp-3", 0.5), new GameRoleInfo());
        waitFor("server refusal", () -> events.size() > 1);
        assertEquals("pay:failed:cp-3:error code=2013,msg=收银台启动失败:api异常", events.get(1));

        Thread.sleep(1100);
        // Two starts back to back: the second one, cp-10, is refused at once with code 1014, while
        // cp-8 goes on to open the hub.
        PayAdapter.getInstance().pay(game, "", "", order("cp-8", 6), new GameRoleInfo());
        PayAdapter.getInstance().pay(game, "", "", order("cp-10", 6), new GameRoleInfo());
        assertEquals("pay:failed:cp-10:error code=1014,msg=用户操作过于频繁", events.get(events.size() - 1));
        List<String> rapid = new ArrayList<>();
        // A direct startPay inside the same window gets the same refusal through its own callback.
        YYHSDKAPI.startPay(game, new PayParams(), new PayResultCallback() {
            public void onPaySuccess() { rapid.add("success"); }
            public void onPayFailed(int code, String message) { rapid.add(code + ":" + message); }
            public void onPayCanceled() { rapid.add("cancel"); }
        });
        // The first start's hub still opens. Its cancel reaches the host notifier for cp-8, while
        // the rapid callback holds only the refusal.
        waitFor("pay hub", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        YYHPayHubActivity hub = nextStarted(YYHPayHubActivity.class);
        click(hub, "yyh_layout_back");
        click(latestDialog(), "yyh_pay_cancel_positive_button");
        assertEquals("pay:cancel:cp-8", waitForEvent("pay:cancel"));
        assertEquals("[1014:用户操作过于频繁]", rapid.toString());

        // After logout, pay fails with code 3 and no hub opens.
        UserAdapter.getInstance().logout(game);
        PayAdapter.getInstance().pay(game, "", "", order("cp-9", 6), new GameRoleInfo());
        assertEquals("pay:failed:cp-9:error code=3,msg=请先登录", waitForEvent("pay:failed:cp-9"));
    }

    /** 5 "Gem", as the game hands it to the host. */
    private static OrderInfo order(String cpOrderId, double amount) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setGoodsID("7");
        order.setGoodsName("Gem");
        order.setCount(5);
        order.setAmount(amount);
        return order;
    }

    /**
     * Opens the hub with an empty host order id and a 6-yuan order.
     */
    private YYHPayHubActivity openHub(String cpOrderId) throws InterruptedException {
        return openHub("", order(cpOrderId, 6));
    }

    private YYHPayHubActivity openHub(String orderId, OrderInfo order) throws InterruptedException {
        Thread.sleep(1100); // PayManager refuses a second start within 1 s
        PayAdapter.getInstance().pay(game, orderId, "", order, new GameRoleInfo());
        // The hub starts only after an asynchronous server call, so the test polls for the started
        // activity. nextStarted fails if the activity is not the hub.
        waitFor("pay hub", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted(YYHPayHubActivity.class);
    }

    /** Taps a pay type row, after the hub's 1.5 s repeat-click window. */
    private void payWith(YYHPayHubActivity hub, int row) throws InterruptedException {
        // 1600 ms is longer than the 1.5 s window, so the click is not treated as a repeat.
        Thread.sleep(1600);
        // The row argument is the child index inside the pay type layout (ALIPAY, WECHAT or
        // BEANS).
        ViewGroup rows = (ViewGroup) view(hub, "yyh_linear_payHub_pay_type_layout");
        view(rows.getChildAt(row), "yyh_linear_payTypeItem_content").performClick();
    }
}
