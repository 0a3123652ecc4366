package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.quicksdk.apiadapter.selrovan.ExtendAdapter;
import com.quicksdk.apiadapter.selrovan.SdkAdapter;
import com.quicksdk.apiadapter.selrovan.UserAdapter;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.support.ResourceUtils;
import sdktest.PlayerTestBase;

/**
 * A real login through the host adapters, then the account centre opened by extend function 102.
 * The account player1/secret1 exists (PlayerTestBase); the host's logout debounce of an earlier test is forgotten.
 */
abstract class CenterTestBase extends PlayerTestBase {

    @Before
    public void noRecentLogout() throws Exception {
        Field last = SdkAdapter.class.getDeclaredField("lastLogoutTime");
        last.setAccessible(true);
        last.setLong(SdkAdapter.getInstance(), 0L);
    }

    /** Logs in with account+password (phone null) or phone+captcha, as the player would. */
    protected void login(String user, String password, String phone) {
        SdkAdapter.getInstance().init(game);
        UserAdapter.getInstance().login(game);
        YYHLoginActivity login = nextStarted(YYHLoginActivity.class);
        if (phone == null) {
            click(login, "yyh_text_login_switchNormalLogin");
            text(login, "yyh_edit_login_username", user);
            text(login, "yyh_edit_login_password", password);
        } else {
            text(login, "yyh_edit_login_phone", phone);
            click(login, "yyh_btn_get_captcha");
            waitFor("captcha", () -> server.lastCaptcha(phone) != null);
            text(login, "yyh_edit_input_captcha", server.lastCaptcha(phone));
        }
        click(login, "yyh_button_login_submit");
        waitForEvent("login:success");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the login started on its way out
        }
        awaitAnswers();
    }

    protected YYHCenterActivity openCenter() {
        ExtendAdapter.getInstance().callFunction(game, 102);
        return nextStarted(YYHCenterActivity.class);
    }

    protected static View view(Activity a, String name) {
        return a.findViewById(ResourceUtils.getViewId(a, name));
    }

    protected static View view(Dialog d, String name) {
        return d.findViewById(ResourceUtils.getViewId(d.getContext(), name));
    }

    protected static void click(Activity a, String name) {
        view(a, name).performClick();
    }

    protected static void click(Dialog d, String name) {
        view(d, name).performClick();
    }

    protected static void text(Activity a, String name, String value) {
        ((TextView) view(a, name)).setText(value);
    }

    protected static void text(Dialog d, String name, String value) {
        ((TextView) view(d, name)).setText(value);
    }

    protected static String shown(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a toast with exactly this text. */
    protected void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
