/*
 * Drives the password-retrieval form of the login screen against the test server, by phone and by
 * mail, and then proves each change by logging in with the new password. Each test opens the login
 * screen, taps the retrieve link, fills the form and waits for toasts. The captcha typed is read
 * back from the server with lastCaptcha, so a request for a code must come first.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.Test;

import sdktest.HostTestBase;

public class RetrievePasswordFragmentTest extends HostTestBase {

    /** By phone: captcha, new password → ResetPasswordRequest; back on the form the new password logs in. */
    @Test
    public void retrieveByPhone() {
        // addAccount returns the uid that the final login event must carry.
        int uid = server.addAccount("player4", "oldpass1", "13800000004");
        YYHLoginActivity login = openLogin();
        click(login, "yyh_text_login_retrieve_password");
        type(login, "yyh_edit_retrieve_phone", "13800000004");
        click(login, "yyh_btn_get_captcha");
        waitForToast("验证码已发送");
        // The code is read only after the sent toast, so the server has already issued it for this
        // phone.
        type(login, "yyh_edit_input_captcha", server.lastCaptcha("13800000004"));
        type(login, "yyh_edit_retrieve_password", "newpass1");
        click(login, "yyh_button_retrieve_confirm");
        waitForToast(string("yyh_toast_retrieve_password_success"));

        passwordLogin(login, "player4", "newpass1");
        // Only the prefix up to the name is checked, since the event goes on past it.
        assertTrue(waitForEvent("login:").startsWith("login:success:" + uid + ":player4:"));
    }

    /** By mail (no voice call to a mail); checks of the fields; a wrong captcha and an unbound receiver are refused. */
    @Test
    public void retrieveByMailAndRefusals() {
        int uid = server.addAccount("player5", "oldpass1");
        server.bindEmail("player5", "p5@mail.example");
        YYHLoginActivity login = openLogin();
        click(login, "yyh_text_login_retrieve_password");
        // No account holds 13800000099, so the code request is refused and the get button must
        // come back enabled with its label unchanged.
        type(login, "yyh_edit_retrieve_phone", "13800000099");
        TextView get = (TextView) view(login, "yyh_btn_get_captcha");
        get.performClick();
        waitForToast("该手机号或邮箱未绑定账号");
        assertTrue(get.isEnabled());
        assertEquals(string("yyh_btn_captcha_get"), text(get));

        click(login, "yyh_radio_retrieve_mail");
        // A value with no @ fails the local format check, and toast() reads that answer at once,
        // without waiting.
        type(login, "yyh_edit_retrieve_email", "p5-mail");
        click(login, "yyh_button_retrieve_confirm");
        assertEquals("邮箱格式不正确", toast());
        type(login, "yyh_edit_retrieve_email", "p5@mail.example");
        // In mail mode the voice link must request nothing, so the server holds no code for the
        // address yet.
        click(login, "yyh_text_voiceCaptcha");
        assertNull(server.lastCaptcha("p5@mail.example"));
        get.performClick();
        waitForToast("验证码已发送");
        click(login, "yyh_button_retrieve_confirm");
        assertEquals("请输入验证码", toast());
        // A code that is not the issued one passes the local checks, so the password-length check
        // fires first, and after that the server refuses the code.
        type(login, "yyh_edit_input_captcha", "0000000");
        type(login, "yyh_edit_retrieve_password", "123");
        click(login, "yyh_button_retrieve_confirm");
        assertEquals("密码不能少于6位", toast());
        type(login, "yyh_edit_retrieve_password", "newpass5");
        click(login, "yyh_button_retrieve_confirm");
        waitForToast("验证码错误");

        // Only the captcha is corrected, and the password field still holds newpass5.
        type(login, "yyh_edit_input_captcha", server.lastCaptcha("p5@mail.example"));
        click(login, "yyh_button_retrieve_confirm");
        waitForToast(string("yyh_toast_retrieve_password_success"));
        // The bound mail serves as the login name once the password is changed.
        passwordLogin(login, "p5@mail.example", "newpass5");
        assertTrue(waitForEvent("login:").startsWith("login:success:" + uid + ":player5:"));
    }
}
