package sdktest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quicksdk.apiadapter.selrovan.SdkAdapter;
import com.quicksdk.apiadapter.selrovan.UserAdapter;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.support.ResourceUtils;

/** The login screen as the host opens it (SdkAdapter.init, UserAdapter.login), and the user's hands on it. */
public abstract class LoginScreenBase extends HostTestBase {

    private boolean initDone;

    /** Inits the SDK once and opens the login screen. */
    protected YYHLoginActivity openLogin() {
        if (!initDone) {
            SdkAdapter.getInstance().init(game);
            initDone = true;
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UserAdapter.getInstance().login(game);
        return nextStarted(YYHLoginActivity.class);
    }

    protected static View view(Activity a, String name) {
        return a.findViewById(ResourceUtils.getViewId(a, name));
    }

    protected static View view(View parent, String name) {
        return parent.findViewById(ResourceUtils.getViewId(parent.getContext(), name));
    }

    protected static void type(Activity a, String name, String text) {
        ((EditText) view(a, name)).setText(text);
    }

    protected static void click(Activity a, String name) {
        view(a, name).performClick();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(ResourceUtils.getStringId(RuntimeEnvironment.getApplication(), name));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Password login on the form: switches from phone mode if needed, types and submits. */
    protected void passwordLogin(Activity login, String account, String password) {
        if (view(login, "yyh_frame_login_username_container").getVisibility() != View.VISIBLE) {
            click(login, "yyh_text_login_switchNormalLogin");
        }
        type(login, "yyh_edit_login_username", account);
        type(login, "yyh_edit_login_password", password);
        click(login, "yyh_button_login_submit");
    }

    /** Waits a little for what should not come (a request caught before it is sent). */
    protected void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor("settle", () -> System.currentTimeMillis() > end);
    }
}
