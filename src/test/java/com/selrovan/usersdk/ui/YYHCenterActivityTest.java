/*
 * Drives the account centre of a logged-in player against the test server: the account summary,
 * phone binding and change, password change and setup, little-account switching, real-name
 * authentication and logout. Each form opens as the latest dialog, and codes are requested with
 * that dialog's captcha button and then read back from the server. Local checks answer at once and
 * are read with toast(), while server checks are awaited with waitForToast. The helpers at the end
 * fill the shared phone and password forms.
 */
package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quicksdk.apiadapter.selrovan.UserAdapter;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Test;

import account.ui.dialog.FormDialog;
import app.account.AccountPrefs;
import sdktest.PlayerTestBase;

public class YYHCenterActivityTest extends PlayerTestBase {

    /** The centre shows name, bean balance, coupons and the unread-message state (cleared once read). */
    @Test
    public void showsAccount() {
        // 1250 beans on the server show as 12.5, one hundredth per shown unit.
        server.creditBeans("player1", 1250);
        server.setCoupons("player1", 3);
        // One unread letter makes both the tips text and the dot appear.
        server.addLetter("player1", "hello", "a letter", null);
        initAndLogin();
        YYHCenterActivity center = openCenter();
        assertEquals("player1", text(center, "yyh_text_center_username"));
        // Balance and coupons arrive by request, so they are polled, while the username is shown
        // at once.
        waitFor("balance", () -> text(center, "yyh_text_center_balance").equals("12.5 应用豆"));
        waitFor("coupons", () -> text(center, "yyh_text_center_coupon_tips").equals("您有3张豆券可兑换"));
        assertEquals("您有未读消息", text(center, "yyh_text_center_message_tips"));
        assertEquals(View.VISIBLE, view(center, "yyh_view_center_message_dot").getVisibility());

        // the letter opens on the letters page, which marks it read; back in the centre the state is cleared
        click(center, "yyh_layout_center_message");
        // peek leaves the start queued for nextStarted, and the request intent is kept so that the
        // result can be delivered back to the centre.
        Intent request = shadowOf(center).peekNextStartedActivityForResult().intent;
        YYHMessageActivity messages = nextStarted(YYHMessageActivity.class);
        messages.finish();
        // The letters page's result code is handed back, and the centre then refreshes the tips
        // and hides the dot.
        shadowOf(center).receiveResult(request, shadowOf(messages).getResultCode(), null);
        assertEquals("查看通知和私信", text(center, "yyh_text_center_message_tips"));
        assertEquals(View.GONE, view(center, "yyh_view_center_message_dot").getVisibility());
    }

    /** Bind a phone, then change it (verify the old phone, bind the new one). */
    @Test
    public void bindsAndChangesPhone() {
        initAndLogin();
        YYHCenterActivity center = openCenter();
        // With no phone bound the row offers binding, and after binding it offers a change.
        assertEquals("绑定手机", text(center, "yyh_text_center_phone"));
        click(center, "yyh_layout_center_modify_phone");
        Dialog form = latestDialog();
        type(form, "yyh_edit_widget_form_phone", "13800001111");
        // The bind form needs the phone, then a fresh code for that phone, then a submit.
        submitWithCaptcha(form, "13800001111");
        waitForToast("绑定成功");
        assertFalse(form.isShowing());
        assertEquals("更换手机", text(center, "yyh_text_center_phone"));
        // The number is shown masked: the first 3 and last 4 digits with 4 stars between them, 3 +
        // 4 + 4 = 11.
        assertEquals("138****1111", text(center, "yyh_text_center_phone_number"));

        click(center, "yyh_layout_center_modify_phone");
        Dialog verify = latestDialog();
        // Nothing is typed here, because the code goes to the phone already bound.
        submitWithCaptcha(verify, "13800001111");
        // The new-phone form appears only after the server accepts the old phone's code, so it is
        // awaited as a FormDialog other than verify.
        waitFor("new phone form", () -> latestDialog() instanceof FormDialog && latestDialog() != verify);
        Dialog bind = latestDialog();
        type(bind, "yyh_edit_widget_form_newPhone", "13800002222");
        submitWithCaptcha(bind, "13800002222");
        waitForToast("绑定成功");
        assertEquals("138****2222", text(center, "yyh_text_center_phone_number"));
        // The server record now holds the new number.
        assertEquals("13800002222", server.account("player1").optString("phone"));
    }

    /** Phone binding checks: captcha missing or wrong, phone held by another account, old phone not verified. */
    @Test
    public void phoneChecks() {
        // other holds 13900000000, so binding that number to player2 must be refused.
        server.addAccount("player2", "secret2", "13800001111");
        server.addAccount("other", "secret3", "13900000000");
        login("player2", "secret2");
        YYHCenterActivity center = openCenter();
        click(center, "yyh_layout_center_modify_phone");
        Dialog verify = latestDialog();
        // Submitting with no code fails locally at once.
        click(verify, "yyh_button_widget_dialog_submit");
        assertEquals("请输入验证码", toast());
        click(verify, "yyh_btn_get_captcha");
        waitFor("captcha", () -> server.lastCaptcha("13800001111") != null);
        // wrong() gives a code different from the issued one, so the server refuses it and the
        // dialog stays open.
        type(verify, "yyh_edit_input_captcha", wrong(server.lastCaptcha("13800001111")));
        click(verify, "yyh_button_widget_dialog_submit");
        waitForToast("验证码错误");
        assertTrue(verify.isShowing());

        // The correct code passes, and verify gives way to the new-phone form.
        type(verify, "yyh_edit_input_captcha", server.lastCaptcha("13800001111"));
        click(verify, "yyh_button_widget_dialog_submit");
        waitFor("new phone form", () -> latestDialog() instanceof FormDialog && latestDialog() != verify);
        Dialog bind = latestDialog();
        type(bind, "yyh_edit_widget_form_newPhone", "13900000000");
        submitWithCaptcha(bind, "13900000000");
        // The dialog stays open and the server keeps player2's old phone.
        waitForToast("该手机号已绑定其他账号");
        assertTrue(bind.isShowing());
        assertEquals("13800001111", server.account("player2").optString("phone"));
    }

    /** Change the password; old and new are checked (locally, then by the server). */
    @Test
    public void changesPassword() {
        initAndLogin();
        YYHCenterActivity center = openCenter();
        assertEquals("修改密码", text(center, "yyh_text_center_password"));
        // secret1 is the logged-in player's password, and after this change secret2 is the current
        // one.
        changePassword(center, "secret1", "secret2");
        waitForToast("密码修改成功");

        // An empty old password and the five-letter new password short are refused locally, while
        // a stale old password is refused only by the server.
        changePassword(center, "", "secret3");
        assertEquals("请输入原密码", toast());
        changePassword(center, "secret2", "short");
        assertEquals("密码不能少于6位", toast());
        changePassword(center, "secret1", "secret3");
        waitForToast("原密码错误");
        changePassword(center, "secret2", "secret3");
        waitForToast("密码修改成功");
    }

    /** A fast-login (phone) account sets its password, signed with SignedParams. */
    @Test
    public void setsPasswordForFastLogin() {
        // Logging in by phone and code creates an account named by the phone, and the centre then
        // offers to set a password rather than change one.
        YYHLoginActivity login = openLogin();
        type(login, "yyh_edit_login_phone", "13700001234");
        click(login, "yyh_btn_get_captcha");
        waitFor("captcha", () -> server.lastCaptcha("13700001234") != null);
        type(login, "yyh_edit_input_captcha", server.lastCaptcha("13700001234"));
        click(login, "yyh_button_login_submit");
        loggedIn();
        YYHCenterActivity center = openCenter();
        assertEquals("设置密码", text(center, "yyh_text_center_password"));
        click(center, "yyh_layout_center_password");
        Dialog form = latestDialog();
        // The set form has a single password field, unlike the two fields of the change form.
        type(form, "yyh_edit_widget_form_password", "newpass1");
        click(form, "yyh_button_widget_dialog_submit");
        waitForToast("设置成功");
        assertEquals("修改密码", text(center, "yyh_text_center_password"));
        // After setting the password, the row offers a change and the server's account_property
        // reads 0.
        assertEquals(0, server.account("13700001234").optInt("account_property"));
    }

    /** Little accounts (and the adapter's account switch) are switched on, listed, and picking one switches the host's account. */
    @Test
    public void switchesToLittleAccount() {
        // Adds a vice account named little1 under uid, and the returned id is that account's uid.
        int vice = server.addViceAccount(uid, "little1");
        initAndLogin();
        YYHCenterActivity center = openCenter();
        assertEquals(View.GONE, view(center, "yyh_layout_center_switch_account").getVisibility());
        // Six portrait taps switch the option on, and the row then shows in a newly opened centre,
        // hence the reopen.
        for (int i = 0; i < 6; i++) {
            click(center, "yyh_image_center_portrait");
        }
        center.finish();
        YYHCenterActivity again = openCenter();
        click(again, "yyh_layout_center_switch_account");
        Dialog list = latestDialog();
        ListView accounts = (ListView) view(list, "yyh_list_little_dialog_content");
        // The list loads by request, so its count is polled.
        waitFor("accounts", () -> accounts.getAdapter().getCount() == 1);
        shadowOf(accounts).clickFirstItemContainingText("little1");
        // The switch event has the form switch:success:uid:name:ticket, where the vice account's
        // name is vice_ plus its id.
        String ticket = server.ticketOf("vice_" + vice);
        assertEquals("switch:success:" + vice + ":vice_" + vice + ":" + ticket, waitForEvent("switch:"));
        assertEquals(String.valueOf(vice), UserAdapter.getInstance().getUserInfo(game).getUID());
        waitForToast("小号切换成功");
        assertEquals("vice_" + vice, text(again, "yyh_text_center_username"));
        // The password row is hidden while the little account is active.
        assertEquals(View.GONE, view(again, "yyh_layout_center_password").getVisibility());
    }

    /** With no little account the list shows its empty hint. */
    @Test
    public void noLittleAccounts() {
        initAndLogin();
        // Setting this stored flag directly shows the switch row without the portrait taps.
        AccountPrefs.putBoolean(game, "key_if_show_switch_little_account", true);
        YYHCenterActivity center = openCenter();
        click(center, "yyh_layout_center_switch_account");
        Dialog list = latestDialog();
        waitFor("empty hint", () -> view(list, "yyh_text_little_dialog_empty").getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) view(list, "yyh_list_little_dialog_content")).getAdapter().getCount());
    }

    /** Real-name authentication from the centre (bound phone: no captcha); then the dialog only shows it. */
    @Test
    public void authenticatesRealName() {
        server.addAccount("player2", "secret2", "13800001111");
        login("player2", "secret2");
        YYHCenterActivity center = openCenter();
        assertEquals("未认证", text(center, "yyh_text_center_auth_status"));
        click(center, "yyh_layout_center_auth");
        Dialog auth = latestDialog();
        // player2 has a bound phone, so the captcha field is hidden.
        assertEquals(View.GONE, view(auth, "yyh_edit_authentication_dialog_captcha").getVisibility());
        type(auth, "yyh_edit_authentication_dialog_name", "张三");
        type(auth, "yyh_edit_authentication_dialog_idcard", "11010519491231002X");
        click(auth, "yyh_button_authentication_dialog_submit");
        waitForToast("实名认证成功");
        assertFalse(auth.isShowing());
        assertEquals("已认证", text(center, "yyh_text_center_auth_status"));
        assertEquals("张三", server.account("player2").optString("name"));

        click(center, "yyh_layout_center_auth");
        Dialog shownAuth = latestDialog();
        // The 18-character id keeps its first 3 and last 4 characters with 11 stars between them,
        // and the submit button is gone.
        assertEquals("110***********002X", text(shownAuth, "yyh_edit_authentication_dialog_idcard"));
        assertEquals(View.GONE, view(shownAuth, "yyh_button_authentication_dialog_submit").getVisibility());
    }

    /** Logout from the centre reaches the host's logout notifier. */
    @Test
    public void logsOut() {
        initAndLogin();
        YYHCenterActivity center = openCenter();
        click(center, "yyh_btn_center_logout");
        // Logout reports to the host's notifier, toasts, closes the centre and clears the SDK's
        // login state.
        assertEquals("logout:success", waitForEvent("logout:"));
        assertEquals("已退出登录", toast());
        assertTrue(center.isFinishing());
        assertFalse(YYHSDKAPI.isLogined());
    }

    /**
     * Requests a code for phone and waits until the server holds one different from any code it
     * held before, so a code left over from an earlier step is never typed, and then submits the
     * form.
     */
    private void submitWithCaptcha(Dialog form, String phone) {
        String before = server.lastCaptcha(phone);
        click(form, "yyh_btn_get_captcha");
        waitFor("captcha", () -> server.lastCaptcha(phone) != null && !server.lastCaptcha(phone).equals(before));
        type(form, "yyh_edit_input_captcha", server.lastCaptcha(phone));
        click(form, "yyh_button_widget_dialog_submit");
    }

    /**
     * Opens the password form from the centre and submits the two fields, leaving the caller to
     * check the toast.
     */
    private void changePassword(YYHCenterActivity center, String oldPassword, String newPassword) {
        click(center, "yyh_layout_center_password");
        Dialog form = latestDialog();
        type(form, "yyh_edit_widget_form_oldPassword", oldPassword);
        type(form, "yyh_edit_widget_form_newPassword", newPassword);
        click(form, "yyh_button_widget_dialog_submit");
    }

    /**
     * Returns a six-digit code that always differs from code: 111111 when code is 000000,
     * otherwise 000000.
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }
}
