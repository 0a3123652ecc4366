/*
 * Drives the real-name authentication dialog that a password login raises when the test server
 * forces authentication. HostTestBase helpers type into views and click them by resource name, and
 * wait for toasts and events. Each test adds accounts on the server, opens the login activity and
 * logs in, then works only inside the dialog returned by waitForDialog. Success is judged by the
 * login event string, the dialog closing, the account's real-name flag and the server's stored
 * name. Refusals are judged by toasts, the dialog staying up and the event list.
 */
package account.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountManager;
import sdktest.HostTestBase;

public class AuthenticationDialogTest extends HostTestBase {

    /**
     * An 18-character id number ending in X. The second test replaces that final X with 1, which
     * passes the local format check but is refused afterwards.
     */
    private static final String ID_CARD = "11010519491231002X";

    /** Forced at login; an account without a phone goes through phone + captcha; the result is reported. */
    @Test
    public void forcedAuthenticationWithPhoneCaptcha() throws Exception {
        // Set before logging in, because the authentication dialog follows from the login answer.
        server.setForceAuthentication(true);
        // Created without a phone, so the dialog's phone field can be filled and a captcha has to
        // be requested.
        int uid = server.addAccount("player6", "secret6");
        YYHLoginActivity login = openLogin();
        passwordLogin(login, "player6", "secret6");
        Dialog dialog = waitForDialog();
        type(dialog, "yyh_edit_authentication_dialog_name", "张三");
        type(dialog, "yyh_edit_authentication_dialog_idcard", ID_CARD);
        type(dialog, "yyh_edit_authentication_dialog_phone", "13800000006");
        click(dialog, "yyh_btn_get_captcha");
        waitForToast("验证码已发送");
        // The code is read back from the server for this exact phone, so the submit carries the
        // captcha that was actually issued.
        type(dialog, "yyh_edit_input_captcha", server.lastCaptcha("13800000006"));
        click(dialog, "yyh_button_authentication_dialog_submit");
        // Only the prefix is compared, because the ticket that ends the event string is issued by
        // the server during the login.
        assertTrue(waitForEvent("login:").startsWith("login:success:" + uid + ":player6:"));
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("实名认证成功"));
        assertTrue(AccountManager.getAccount().isRealName);
        assertEquals("张三", server.account("player6").getString("name"));
    }

    /** Name and id-card checks, the server's refusal, a wrong captcha; cancel ends the login and drops the saved ticket. */
    @Test
    public void checksRefusalsAndCancel() {
        server.setForceAuthentication(true);
        server.addAccount("player7", "secret7", "13800000007");
        server.addAccount("player8", "secret8");
        YYHLoginActivity login = openLogin();
        passwordLogin(login, "player7", "secret7");
        Dialog dialog = waitForDialog();
        // player7 was created with a phone, so the dialog disables the phone field and this login
        // needs no captcha step.
        assertFalse(view(dialog, "yyh_edit_authentication_dialog_phone").isEnabled());
        // Submitting with every field empty gives the name toast, so the name is checked before
        // the id card.
        click(dialog, "yyh_button_authentication_dialog_submit");
        assertEquals("请输入真实姓名", toast());
        type(dialog, "yyh_edit_authentication_dialog_name", "张三");
        // Ten digits fail the id-card format check. The toast is read at once with toast() rather
        // than awaited.
        type(dialog, "yyh_edit_authentication_dialog_idcard", "1101051949");
        click(dialog, "yyh_button_authentication_dialog_submit");
        assertEquals("身份证号格式不正确", toast());
        type(dialog, "yyh_edit_authentication_dialog_idcard", "110105194912310021");
        click(dialog, "yyh_button_authentication_dialog_submit");
        // waitForToast is used here because this refusal arrives later than the local checks
        // above.
        waitForToast("身份证号码不正确");
        assertTrue(dialog.isShowing());
        click(dialog, "yyh_text_authentication_dialog_cancel");
        // Cancel ends the login with a bare cancel event, clears the in-memory account and removes
        // the ticket saved for this context.
        assertEquals("login:cancel", waitForEvent("login:"));
        assertNull(AccountManager.getAccount());
        assertNull(AccountManager.getSavedTicket(login));

        // Cleared so that the final isEmpty check sees only what the second login produces.
        events.clear();
        login = openLogin();
        passwordLogin(login, "player8", "secret8");
        dialog = waitForDialog();
        type(dialog, "yyh_edit_authentication_dialog_name", "张三");
        type(dialog, "yyh_edit_authentication_dialog_idcard", ID_CARD);
        type(dialog, "yyh_edit_authentication_dialog_phone", "13800000008");
        click(dialog, "yyh_btn_get_captcha");
        waitForToast("验证码已发送");
        // A code not taken from the server, expected to be refused.
        type(dialog, "yyh_edit_input_captcha", "0000000");
        click(dialog, "yyh_button_authentication_dialog_submit");
        waitForToast("验证码错误");
        assertTrue(dialog.isShowing());
        // A refused captcha keeps the dialog open and sends no login event at all, neither success
        // nor failure.
        assertTrue(events.isEmpty());
    }

    private Dialog waitForDialog() {
        // Polls until the newest dialog is an AuthenticationDialog that is showing, so callers
        // only get it once the login answer has raised it.
        waitFor("authentication dialog", () -> latestDialog() instanceof AuthenticationDialog && latestDialog().isShowing());
        return latestDialog();
    }
}
