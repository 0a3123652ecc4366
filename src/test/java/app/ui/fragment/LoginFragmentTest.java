/*
 * Drives YYHLoginActivity through the HostTestBase helpers. The tests cover password login with
 * its saved history, input checks before any request, phone and voice captcha login with their
 * countdowns, typed debug words and the agreement links. Each test opens the activity, acts on
 * views by resource name and reads results from the login event string, toasts, AccountManager,
 * AccountPrefs and the server's records. events gathers callbacks across a test, so checks for "no
 * login" use noneMatch over it, and a second login clears it first. openHistory relies on findList
 * to search every window root for the history ListView.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quicksdk.apiadapter.selrovan.UserAdapter;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.SavedAccount;
import com.selrovan.usersdk.model.StatusResponse;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHWebActivity;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import app.account.AccountManager;
import app.account.AccountPrefs;
import sdk.config.SdkBuildConfig;
import sdktest.HostTestBase;

public class LoginFragmentTest extends HostTestBase {

    /** Account + password (and the adapter's login) → logged in, getUserInfo answers, kept in the history without the password; after logout the entry is picked and logs in. */
    @Test
    public void passwordLoginKeepsHistory() {
        int uid = server.addAccount("player1", "secret1");
        // Before any login the adapter has no user info.
        assertNull(UserAdapter.getInstance().getUserInfo(game));
        YYHLoginActivity login = openLogin();
        passwordLogin(login, "player1", "secret1");
        // The event joins uid, user name and the server-issued ticket with colons.
        assertEquals("login:success:" + uid + ":player1:" + server.ticketOf("player1"), waitForEvent("login:"));
        assertEquals(String.valueOf(uid), UserAdapter.getInstance().getUserInfo(game).getUID());
        assertTrue(login.isFinishing());

        UserAdapter.getInstance().logout(game);
        events.clear();
        login = openLogin();
        // Switches to the account-and-password form, where the history button is shown.
        click(login, "yyh_text_login_switchNormalLogin");
        assertEquals(View.VISIBLE, view(login, "yyh_image_login_record").getVisibility());
        ListView list = openHistory(login);
        view(firstRow(list), "yyh_text_history_username").performClick();
        assertEquals("player1", text(login, "yyh_edit_login_username"));
        // Picking an entry fills only the name. The password stays empty, and the saved history
        // string never contains it.
        assertEquals("", text(login, "yyh_edit_login_password"));
        assertFalse(AccountPrefs.getString(login, "yyh_saved_input_account_info", "").contains("secret1"));
        type(login, "yyh_edit_login_password", "secret1");
        click(login, "yyh_button_login_submit");
        assertEquals("login:success:" + uid + ":player1:" + server.ticketOf("player1"), waitForEvent("login:"));
    }

    /** A name with '-' is kept in the history; deleting the last entry empties the store and hides the history button. */
    @Test
    public void deleteHistoryEntry() {
        // A hyphen in the name checks that the history keeps the full name intact in its first
        // row.
        server.addAccount("dash-player", "secret1");
        YYHLoginActivity login = openLogin();
        passwordLogin(login, "dash-player", "secret1");
        waitForEvent("login:success");
        UserAdapter.getInstance().logout(game);
        login = openLogin();
        click(login, "yyh_text_login_switchNormalLogin");
        ListView list = openHistory(login);
        assertEquals("dash-player", text(firstRow(list), "yyh_text_history_username"));
        view(firstRow(list), "yyh_image_history_delete").performClick();
        // Once the only entry is deleted, loadAll returns null rather than an empty list.
        assertNull(SavedAccount.loadAll(login));
        assertEquals(View.GONE, view(login, "yyh_image_login_record").getVisibility());
    }

    /** InputValidator stops empty or malformed fields before any request; a wrong password shows the server's message. */
    @Test
    public void fieldChecksAndWrongPassword() {
        server.addAccount("player1", "secret1", "13800000001");
        YYHLoginActivity login = openLogin();
        // Seven digits fail the phone format check. The button stays enabled, showing that no
        // countdown started.
        type(login, "yyh_edit_login_phone", "1380000");
        click(login, "yyh_btn_get_captcha");
        assertEquals("手机号格式不正确", toast());
        assertTrue(view(login, "yyh_btn_get_captcha").isEnabled());
        type(login, "yyh_edit_login_phone", "13800000001");
        // A valid phone with no captcha is stopped by the missing-captcha check.
        click(login, "yyh_button_login_submit");
        assertEquals("请输入验证码", toast());

        passwordLogin(login, "", "secret1");
        assertEquals("请输入账号", toast());
        passwordLogin(login, "player1", "");
        assertEquals("请输入密码", toast());
        // Five characters is one below the six-character minimum.
        passwordLogin(login, "player1", "12345");
        assertEquals("密码不能少于6位", toast());
        // After half a second the same toast is still the latest, so no later server answer
        // replaced it.
        settle();
        assertEquals("密码不能少于6位", toast());
        // No captcha was issued and no login event was sent, so every check above stopped before
        // any request.
        assertNull(server.lastCaptcha("13800000001"));
        assertTrue(events.stream().noneMatch(e -> e.startsWith("login:")));

        // A six-character wrong password passes the local checks. The server's refusal is shown
        // and the activity stays open.
        passwordLogin(login, "player1", "secret9");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertTrue(events.stream().noneMatch(e -> e.startsWith("login:")));
        // an answer whose status is a boolean or a word reads as no status, not as a crash
        assertFalse(Account.parseResponse("{\"success\":true,\"message\":\"ok\"}").isSuccess());
        assertFalse(StatusResponse.parseResponse("{\"status\":\"ok\"}").isSuccess());
    }

    /** Phone + captcha: the button counts down, the captcha the stand-in sent logs in; a new phone is a fast-login account. */
    @Test
    public void phoneCaptchaLogin() throws Exception {
        YYHLoginActivity login = openLogin();
        type(login, "yyh_edit_login_phone", "13900000002");
        TextView get = (TextView) view(login, "yyh_btn_get_captcha");
        get.performClick();
        // The countdown label and the disabled state appear at once on the click, before the
        // server's toast.
        assertEquals("60秒", text(get));
        assertFalse(get.isEnabled());
        waitForToast("验证码已发送");
        type(login, "yyh_edit_input_captcha", server.lastCaptcha("13900000002"));
        click(login, "yyh_button_login_submit");
        String e = waitForEvent("login:");
        Account account = AccountManager.getAccount();
        assertEquals("login:success:" + account.userId + ":" + account.userName + ":" + account.ticket, e);
        // An unknown phone yields a fast-login account whose user name the server chose.
        assertTrue(account.isFastLoginState());
        assertEquals("13900000002", account.phone);
        assertEquals(server.account("13900000002").getString("user_name"), account.userName);
    }

    /** Voice captcha with its own countdown; a wrong captcha is refused; the right one logs the phone's account in. */
    @Test
    public void voiceCaptchaAndWrongCaptcha() {
        int uid = server.addAccount("player3", "secret3", "13900000003");
        YYHLoginActivity login = openLogin();
        type(login, "yyh_edit_login_phone", "13900000003");
        TextView voice = (TextView) view(login, "yyh_text_voiceCaptcha");
        voice.performClick();
        // The voice button runs its own 60-second countdown, while the text captcha button stays
        // enabled.
        assertEquals("语音拨打中 60秒", text(voice));
        waitForToast("语音验证码已发送,请注意接听");
        assertTrue(view(login, "yyh_btn_get_captcha").isEnabled());

        type(login, "yyh_edit_input_captcha", "0000000");
        click(login, "yyh_button_login_submit");
        waitForToast("验证码错误");
        assertTrue(events.stream().noneMatch(e -> e.startsWith("login:")));

        // Advancing the main looper by 61 seconds runs out the countdown, restoring the label and
        // re-enabling the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("语音验证码", text(voice));
        assertTrue(voice.isEnabled());
        // The code sent for the voice call is accepted by the same submit button.
        type(login, "yyh_edit_input_captcha", server.lastCaptcha("13900000003"));
        click(login, "yyh_button_login_submit");
        assertTrue(waitForEvent("login:").startsWith("login:success:" + uid + ":player3:"));
    }

    /** Debug words typed in the account field. */
    @Test
    public void debugWords() {
        YYHLoginActivity login = openLogin();
        // Debug words act as soon as they are typed, without a submit. .info shows the SDK version
        // code.
        type(login, "yyh_edit_login_username", ".info");
        assertEquals("版本号：" + SdkBuildConfig.versionCode, toast());
        // Debug mode is switched off first so the test can see .debug turn it on.
        YYHSDKAPI.setDebugModel(false);
        type(login, "yyh_edit_login_username", ".debug");
        assertEquals("开启Debug模式", toast());
        assertTrue(YYHSDKAPI.isDebugModel());
        type(login, "yyh_edit_login_username", ".verify");
        waitForToast("验证成功");
        // Registering this app id and key with another package name makes the next .verify fail.
        server.registerApp(APP_ID, APP_KEY, "other.game");
        type(login, "yyh_edit_login_username", ".verify");
        waitForToast("验证失败");
    }

    /** The agreement links open YYHWebActivity with their titles and pages. */
    @Test
    public void agreementLinks() {
        YYHLoginActivity login = openLogin();
        TextView tips = (TextView) view(login, "yyh_text_login_fastLoginTips");
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorted by start offset so the register link is checked before the privacy link, whatever
        // order getSpans returns.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        String[][] expected = {
                {"yyh_text_login_agreement_register", "yyh_title_register_web", "protocol-cli.html"},
                {"yyh_text_login_agreement_privacy", "yyh_title_privacy_web", "privacy_protocol.html"}};
        assertEquals(2, spans.length);
        // Each span must cover its label text. Clicking it starts YYHWebActivity with the matching
        // title and a URL ending in the page's file name.
        for (int i = 0; i < 2; i++) {
            assertEquals(string(expected[i][0]), text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(tips);
            YYHWebActivity web = nextStarted(YYHWebActivity.class);
            assertEquals(string(expected[i][1]), text(web, "yyh_text_webview_activity_title"));
            assertTrue(shadowOf((WebView) view(web, "yyh_webview_activity_content")).getLastLoadedUrl().endsWith(expected[i][2]));
        }
    }

    /** Waits a little for what should not come (a request caught before it is sent). */
    private void settle() {
        // The deadline is fixed before polling, so waitFor returns once 500 ms have passed.
        long end = System.currentTimeMillis() + 500;
        waitFor("settle", () -> System.currentTimeMillis() > end);
    }

    /** Clicks the history button and returns the list the popup shows. */
    private ListView openHistory(YYHLoginActivity login) {
        click(login, "yyh_image_login_record");
        // Every window root is searched and the last root holding a list wins.
        ListView found = null;
        for (View root : windows()) {
            ListView list = findList(root);
            found = list != null ? list : found;
        }
        return found;
    }

    /**
     * Depth-first search that returns the first ListView in v's subtree, or null if there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) v).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
