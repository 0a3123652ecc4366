package com.quicksdk.apiadapter.selrovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.account.AccountManager;
import app.support.ResourceUtils;
import sdktest.HostTestBase;

/** The host calling the channel adapters, with a player who logs in on the login screen. */
abstract class AdapterTestBase extends HostTestBase {

    /** The adapters are singletons that outlive a test: start each test as a new game process would. */
    @Before
    public void nobodyLoggedIn() {
        SdkAdapter.getInstance().lastLogoutTime = 0;
        UserAdapter.getInstance().logoutSuccessed();
        AccountManager.setAccount(game, null);
        events.clear();
    }

    /** Init, then the player types account and password on the login screen; returns the login notifier's event. */
    protected String login(String user, String password) {
        SdkAdapter.getInstance().init(game);
        UserAdapter.getInstance().login(game);
        YYHLoginActivity login = nextStarted(YYHLoginActivity.class);
        click(login, "yyh_text_login_switchNormalLogin");
        text(login, "yyh_edit_login_username", user);
        text(login, "yyh_edit_login_password", password);
        click(login, "yyh_button_login_submit");
        String event = waitForEvent("login:");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the login started on its way out
        }
        return event;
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

    protected static void text(Activity a, String name, String value) {
        ((TextView) view(a, name)).setText(value);
    }

    /** Whether the floating toolbar's window is on the screen. */
    protected boolean toolbarShown() {
        int id = ResourceUtils.getViewId(game, "yyh_layout_widget_toolbar");
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews().stream().anyMatch(v -> v.findViewById(id) != null);
    }
}
