package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.selrovan.usersdk.ui.YYHPayHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.support.ResourceUtils;

public class PayAdapterTest extends AdapterTestBase {

    @Before
    public void loggedInPlayer() {
        AppConfig.getInstance().setChannelType(6);
        AppConfig.getInstance().setProductCode("abc");
        server.addAccount("player1", "secret1");
        login("player1", "secret1");
        events.clear();
    }

    private static OrderInfo order(String cpOrderId, double amount) {
        OrderInfo info = new OrderInfo();
        info.setCpOrderID(cpOrderId);
        info.setGoodsID("7");
        info.setGoodsName("Gem");
        info.setCount(5);
        info.setAmount(amount);
        return info;
    }

    /** The host's pay call. The SDK drops a pay within 1 s and a pay-type tap within 1.5 s of the last (static): let them pass. */
    private YYHPayHubActivity openHub(String orderId, OrderInfo info) throws InterruptedException {
        Thread.sleep(1600);
        PayAdapter.getInstance().pay(game, orderId, server.publicKey(), info, new GameRoleInfo());
        waitFor("pay hub", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted(YYHPayHubActivity.class);
    }

    @Test
    public void payWithBeans() throws Exception {
        YYHPayHubActivity hub = openHub(null, order("cp-1", 6.9));
        assertEquals("cp-1", hub.getIntent().getStringExtra("EXTRA_STRING_CP_ORDER_ID"));
        assertEquals("http://callback.paygateway.example/callback/6/abc",
                hub.getIntent().getStringExtra("EXTRA_STRING_CP_NOTIFY_URL"));
        assertEquals("5Gem", ((TextView) view(hub, "yyh_text_payHub_wares_name")).getText().toString());
        server.creditBeans("player1", 1000);
        View beans = ((ViewGroup) view(hub, "yyh_linear_payHub_pay_type_layout")).getChildAt(2);
        beans.findViewById(ResourceUtils.getViewId(hub, "yyh_linear_payTypeItem_content")).performClick();
        assertEquals("pay:success:cp-1", waitForEvent("pay:"));
        assertEquals(400, server.beanBalance("player1"));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void closingTheHubCancels() throws Exception {
        YYHPayHubActivity hub = openHub("host-9", order("cp-2", 6));
        assertEquals("host-9", hub.getIntent().getStringExtra("EXTRA_STRING_CP_ORDER_ID"));
        click(hub, "yyh_layout_back");
        view(ShadowDialog.getLatestDialog(), "yyh_pay_cancel_positive_button").performClick();
        assertEquals("[pay:cancel:cp-2]", events.toString());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void failures() throws Exception {
        PayAdapter.getInstance().pay(game, null, server.publicKey(), null, new GameRoleInfo());
        assertTrue(events.get(0), events.get(0).matches("pay:failed:.*:没有订单信息"));
        Thread.sleep(1100);
        PayAdapter.getInstance().pay(game, null, server.publicKey(), order("cp-3", 0.5), new GameRoleInfo());
        waitFor("server refusal", () -> events.size() > 1);
        assertEquals("pay:failed:cp-3:error code=2013,msg=收银台启动失败:api异常", events.get(1));
    }
}
