package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.quicksdk.apiadapter.selrovan.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.selrovan.pay.WeChatH5PayActivity;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.support.ResourceUtils;
import platform.server.PlatformServer;

/** The pay hub as PayAdapter.pay opens it after a real login; results reach the host's pay notifier. */
public class YYHPayHubActivityTest extends CenterTestBase {

    private static final int ALIPAY = 0, WECHAT = 1, BEANS = 2;

    @Before
    public void loginPayer() {
        server.addAccount("payer", "secret1");
        login("payer", "secret1", null);
    }

    @Test
    public void payWithBeansFromPayAdapter() throws Exception {
        server.creditBeans("payer", 1000);
        YYHPayHubActivity hub = openHub("cp-1");
        assertEquals("5Gem", shown(hub, "yyh_text_payHub_wares_name"));
        assertEquals("¥6.00", shown(hub, "yyh_text_payHub_wares_payable"));
        waitFor("balance", () -> "10.0应用豆".equals(shown(hub, "yyh_text_payHub_bean_count")));
        payWith(hub, BEANS);
        assertEquals("pay:success:cp-1", waitForEvent("pay:"));
        assertEquals(400, server.beanBalance("payer"));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void tooFewBeansAreRefused() throws Exception {
        server.creditBeans("payer", 500);
        YYHPayHubActivity hub = openHub("cp-2");
        payWith(hub, BEANS);
        waitToast("应用豆余额不足");
        assertEquals(500, server.beanBalance("payer"));
        assertFalse(hub.isFinishing());
        assertTrue(events.stream().noneMatch(e -> e.startsWith("pay:")));
    }

    @Test
    public void alipayPaysOnlyWhenCashierAndServerSayPaid() throws Exception {
        YYHPayHubActivity hub = openHub("cp-3");
        payWith(hub, ALIPAY); // the stand-in cashier is left unpaid
        waitToast("支付取消");
        assertFalse(server.isOrderPaid(server.lastOrderId()));
        assertFalse(hub.isFinishing());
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
        payWith(hub, WECHAT);
        waitToast("请安装最新版微信客户端");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(hub.getPackageManager()).installPackage(weChat);
        payWith(hub, WECHAT);
        waitFor("WeChat pay page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WeChatH5PayActivity> page = Robolectric.buildActivity(WeChatH5PayActivity.class, intent).setup();
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        String orderId = server.lastOrderId();
        assertEquals(server.url() + "/pay/mweb.html?prepay_id=" + orderId, shadowOf(web).getLastLoadedUrl());
        // the H5 page hands over to WeChat, then the player comes back
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay_id=" + orderId);
        assertEquals("weixin://wap/pay?prepay_id=" + orderId,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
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
        String key = YYHSDKAPI.cpInfo.publicKey;
        PlatformServer other = PlatformServer.start();
        other.stop();
        YYHSDKAPI.cpInfo.publicKey = other.publicKey();
        Thread.sleep(1100);
        PayAdapter.getInstance().pay(game, "", "", order("cp-5"), new GameRoleInfo());
        assertEquals("pay:failed:cp-5:error code=2014,msg=收银台启动失败:验签失败", waitForEvent("pay:"));
        YYHSDKAPI.cpInfo.publicKey = key;
        YYHPayHubActivity hub = openHub("cp-6");
        YYHSDKAPI.cpInfo.publicKey = other.publicKey();
        payWith(hub, ALIPAY);
        waitToast("下单失败:验签失败");
        server.creditBeans("payer", 1000);
        payWith(hub, BEANS);
        waitToast("支付失败:验签失败");
        assertFalse(hub.isFinishing());
    }

    @Test
    public void serviceCentreLinkAndCancelDialog() throws Exception {
        YYHPayHubActivity hub = openHub("cp-7");
        click(hub, "yyh_text_payHub_server_center");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YYHWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://events.example/backend-web/payServiceCentre/info", web.getStringExtra("EXTRA_WEB_URL"));
        assertEquals("服务中心", web.getStringExtra("EXTRA_WEB_TITLE"));
        hub.onBackPressed();
        click(latestDialog(), "yyh_pay_cancel_negative_button"); // keep paying
        assertFalse(latestDialog().isShowing());
        click(hub, "yyh_layout_back");
        click(latestDialog(), "yyh_pay_cancel_positive_button");
        assertEquals("pay:cancel:cp-7", waitForEvent("pay:"));
        assertTrue(hub.isFinishing());
    }

    /** 5 "Gem" for 6 yuan, as the game hands it to the host. */
    private static OrderInfo order(String cpOrderId) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setGoodsID("7");
        order.setGoodsName("Gem");
        order.setCount(5);
        order.setAmount(6);
        return order;
    }

    private YYHPayHubActivity openHub(String cpOrderId) throws InterruptedException {
        Thread.sleep(1100); // PayManager refuses a second start within 1 s
        PayAdapter.getInstance().pay(game, "", "", order(cpOrderId), new GameRoleInfo());
        waitFor("pay hub", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted(YYHPayHubActivity.class);
    }

    /** Taps a pay type row, after the hub's 1.5 s repeat-click window. */
    private void payWith(YYHPayHubActivity hub, int row) throws InterruptedException {
        Thread.sleep(1600);
        ViewGroup rows = (ViewGroup) view(hub, "yyh_linear_payHub_pay_type_layout");
        rows.getChildAt(row).findViewById(ResourceUtils.getViewId(hub, "yyh_linear_payTypeItem_content")).performClick();
    }
}
