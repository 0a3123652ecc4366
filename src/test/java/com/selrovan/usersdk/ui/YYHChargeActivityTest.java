/*
 * Opens the bean recharge screen from the account centre of a freshly logged-in payer, and checks
 * the Alipay path, the amount checks and a WeChat order left unpaid. The centre is kept in a field
 * so that the balance refresh after a recharge can be checked. Every pay tap first waits out the
 * screen's repeat-click window.
 */
package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.quicksdk.utility.AppConfig;
import com.selrovan.pay.WeChatH5PayActivity;

import org.junit.Test;

import sdktest.PlayerTestBase;

/** Bean recharge opened from the account centre's recharge button, after a real login. */
public class YYHChargeActivityTest extends PlayerTestBase {

    /**
     * Set by openCharge, and read by the Alipay test to check the balance refresh.
     */
    private YYHCenterActivity center;

    @Test
    public void rechargeFromCentreWithAlipay() throws Exception {
        YYHChargeActivity charge = openCharge();
        click(charge, "yyh_layout_charge_alipay");
        assertTrue(((CheckBox) view(charge, "yyh_checkbox_charge_alipay")).isChecked());
        assertFalse(((CheckBox) view(charge, "yyh_checkbox_charge_wechat")).isChecked());
        PayTask.setNextResultPaid(true);
        // Alipay and the server both report paid, so the order succeeds and the screen finishes.
        server.markNextOrderPaid();
        pay(charge); // the preset 6, charged at 1/10 as the SDK runs in demo mode
        waitForToast("充值成功");
        assertTrue(charge.isFinishing());
        // A server balance of 60 shows in the centre as 0.6, one hundredth per shown bean.
        assertEquals(60, server.beanBalance("payer"));
        waitFor("centre balance", () -> text(center, "yyh_text_center_balance").equals("0.6 应用豆"));
    }

    @Test
    public void amountChecksInLandscape() throws Exception {
        AppConfig.getInstance().setConfigValue("screenOrientation", "landscape");
        YYHChargeActivity charge = openCharge();
        type(charge, "yyh_edit_charge_custom", "0");
        // Once an amount is typed no preset is checked, and 0 is refused.
        assertEquals(-1, ((RadioGroup) view(charge, "yyh_radioGroup_charge_top")).getCheckedRadioButtonId());
        pay(charge);
        waitForToast("请选择或输入正确的充值金额");
        // 10001 is above the 10000 limit for a single charge.
        type(charge, "yyh_edit_charge_custom", "10001");
        pay(charge);
        waitForToast("单笔充值不能超过10000元");
        RadioGroup bottom = (RadioGroup) view(charge, "yyh_radioGroup_charge_bottom");
        ((RadioButton) bottom.getChildAt(0)).setChecked(true); // 100
        // Checking a preset empties the custom field.
        assertEquals("", text(charge, "yyh_edit_charge_custom"));
        pay(charge);
        waitForToast("未安装微信"); // WeChat is the default channel
        // The refused channel leaves the screen open.
        assertFalse(charge.isFinishing());
    }

    @Test
    public void weChatChargeLeftUnpaidAddsNothing() throws Exception {
        YYHChargeActivity charge = openCharge();
        installPackage("com.tencent.mm");
        pay(charge);
        waitFor("WeChat pay page", () -> shadowOf(charge).peekNextStartedActivity() != null);
        WeChatH5PayActivity page = nextStarted(WeChatH5PayActivity.class);
        // Leaving the pay page brings up a result dialog, and tapping paid still leads to the
        // server's check, which fails.
        page.onBackPressed();
        click(latestDialog(), "success_pay_result"); // the player says paid; the server has no payment
        waitForToast("支付失败");
        assertFalse(server.isOrderPaid(server.lastOrderId()));
        assertFalse(charge.isFinishing());
        // The unpaid order adds no beans.
        assertEquals(0, server.beanBalance("payer"));
    }

    /**
     * Each test logs in its own payer account and uses the screen that the centre's recharge
     * button starts.
     */
    private YYHChargeActivity openCharge() {
        server.addAccount("payer", "secret1");
        login("payer", "secret1");
        center = openCenter();
        click(center, "yyh_btn_center_recharge");
        return nextStarted(YYHChargeActivity.class);
    }

    /** Taps the pay button after the screen's 1.5 s repeat-click window. */
    private static void pay(YYHChargeActivity charge) throws InterruptedException {
        // 1600 ms is longer than the 1.5 s window, so the tap is not taken as a repeat.
        Thread.sleep(1600);
        click(charge, "yyh_button_charge_pay");
    }
}
