/*
 * A Robolectric test that plays the demo game from start to finish against a local PlatformServer.
 * The outer play registers an app and one account on the server and copies the app id, key and
 * both keys into AppConfig before the inner play runs; finally stops the server even when a step
 * throws. Each step calls one DemoGameActivity method and opens any screen that was started
 * through next. It then clicks or fills that screen's views by resource name and blocks in waitFor
 * until a notifier or a view shows the result. The steps run in the order a game would use them:
 * login comes before pay, the account centre and logout.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quicksdk.Extend;
import com.quicksdk.utility.AppConfig;
import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHPayHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.support.ResourceUtils;
import platform.server.PlatformServer;

/**
 * Runs the demo game under Robolectric (the Android host) with the platform server stand-in up:
 * mvn -q test -Dtest=DemoLauncher -Daccount=player1 -Dpassword=secret1 -Damount=6
 * The player's input (account, password, amount) is typed in as the player would; everything
 * else is only printed as the screens and notifiers show it.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {

    @Test
    public void play() {
        // Without -D properties the run uses account player1, password secret1 and amount 6. A
        // non-numeric amount makes parseDouble throw before the server is started.
        String account = System.getProperty("account", "player1");
        String password = System.getProperty("password", "secret1");
        double amount = Double.parseDouble(System.getProperty("amount", "6"));

        PlatformServer server = PlatformServer.start();
        try {
            System.setProperty("sdk.server.url", server.url());
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // The app is registered under the Robolectric application's package name with id 1001
            // and key game-key, and the AppConfig values below repeat that id and key.
            server.registerApp(1001, "game-key", pkg);
            server.addAccount(account, password);
            AppConfig config = AppConfig.getInstance();
            config.setConfigValue("channel_app_id", "1001");
            config.setConfigValue("channel_app_key", "game-key");
            // The keys are read from the running server rather than fixed, so the config always
            // matches the server this run started.
            config.setConfigValue("channel_private_key", server.appPrivateKey());
            config.setConfigValue("channel_public_key", server.publicKey());
            config.setConfigValue("screenOrientation", "portrait");
            System.out.println("== platform server stand-in at " + server.url());
            play(account, password, amount);
        } finally {
            server.stop();
        }
    }

    private void play(String account, String password, double amount) {
        step("splash (extend 120)");
        // The splash runs on its own activity because that activity finishes. The game then runs
        // on a freshly built one.
        DemoGameActivity splash = Robolectric.buildActivity(DemoGameActivity.class).setup().get();
        splash.splash();
        waitFor("splash end", splash::isFinishing);
        System.out.println("  splash shown, finished after 3 s");

        DemoGameActivity game = Robolectric.buildActivity(DemoGameActivity.class).setup().get();
        step("init");
        game.init();
        waitFor("init notifier", () -> game.heard("init:"));

        step("login as " + account);
        game.login();
        YYHLoginActivity login = next(YYHLoginActivity.class);
        // Clicks the switch to normal login before typing the account and password, as a player
        // would.
        login.findViewById(id(login, "yyh_text_login_switchNormalLogin")).performClick();
        ((EditText) login.findViewById(id(login, "yyh_edit_login_username"))).setText(account);
        ((EditText) login.findViewById(id(login, "yyh_edit_login_password"))).setText(password);
        login.findViewById(id(login, "yyh_button_login_submit")).performClick();
        waitFor("login notifier", () -> game.heard("login:"));

        step("pay " + amount);
        game.pay(amount);
        YYHPayHubActivity hub = next(YYHPayHubActivity.class);
        // The launcher treats a non-empty bean count as the sign that the pay hub has loaded its
        // data.
        waitFor("bean balance", () -> text(hub, "yyh_text_payHub_bean_count").length() > 0);
        System.out.println("  pay hub: goods=" + text(hub, "yyh_text_payHub_wares_name")
                + " price=" + text(hub, "yyh_text_payHub_wares_price")
                + " payable=" + text(hub, "yyh_text_payHub_wares_payable")
                + " beans=" + text(hub, "yyh_text_payHub_bean_count"));
        // The toast count is read before the click, so the wait below detects a new toast and not
        // one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        // Uses the first row of the pay-type layout; its title is printed to show which payment
        // type was picked.
        View alipay = ((ViewGroup) hub.findViewById(id(hub, "yyh_linear_payHub_pay_type_layout"))).getChildAt(0);
        System.out.println("  picked " + ((TextView) alipay.findViewById(id(hub, "yyh_text_payTypeItem_title"))).getText());
        alipay.findViewById(id(hub, "yyh_linear_payTypeItem_content")).performClick();
        waitFor("Alipay answer", () -> ShadowToast.shownToastCount() > toasts);
        System.out.println("  pay hub says: " + ShadowToast.getTextOfLatestToast());
        hub.onBackPressed();
        // Takes the dialog shown most recently, expected to be the cancel prompt. Its positive
        // button is looked up by name through hub, so the id comes from the same package.
        Dialog cancel = ShadowDialog.getLatestDialog();
        System.out.println("  left the pay hub, confirmed the cancel dialog");
        cancel.findViewById(id(hub, "yyh_pay_cancel_positive_button")).performClick();
        waitFor("pay notifier", () -> game.heard("pay:"));

        step("account centre (extend 102)");
        game.accountCenter();
        YYHCenterActivity center = next(YYHCenterActivity.class);
        waitFor("balance", () -> text(center, "yyh_text_center_balance").length() > 0);
        System.out.println("  account centre: name=" + text(center, "yyh_text_center_username")
                + " nickname=" + text(center, "yyh_text_center_nickname")
                + " balance=" + text(center, "yyh_text_center_balance"));
        // finish closes the centre directly; this step has no notifier to wait for.
        center.finish();

        step("report user info (extend 105)");
        game.reportUserInfo();
        // Reads back from Extend which plugin type the 105 call reached.
        System.out.println("  plugin " + Extend.getInstance().getLastPluginType() + " was handed the user info");

        step("logout");
        game.logout();
        waitFor("logout notifier", () -> game.heard("logout:"));

        step("exit");
        game.exit();
        waitFor("exit notifier", () -> game.heard("exit:"));
    }

    private static void step(String what) {
        System.out.println("== " + what);
    }

    /**
     * Looks the name up in the activity's package through ResourceUtils; an unknown name gives 0.
     */
    private static int id(Activity activity, String name) {
        return ResourceUtils.getViewId(activity, name);
    }

    private static String text(Activity activity, String name) {
        return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
    }

    /** Builds and shows the next activity the code started, as Android would. */
    private <T extends Activity> T next(Class<T> type) {
        waitFor(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, at most 10 s. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // The 10 s limit is measured in real time. Each round advances the main looper by 50 ms of
        // looper time, running posted and due delayed tasks, and then sleeps 20 ms of real time so
        // work on other threads can post its results.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever the last event posted before the next step begins.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
