/*
 * Sets up the host side of each test. It starts the platform server and points the sdk.server.url
 * property at it. It builds a game activity and passes it to ActivityAdapter.onCreate, registers
 * the app, and fills AppConfig. It installs notifiers that turn every callback into a string in
 * events. newGameProcess then resets the singletons that survive between tests. waitFor is the
 * single wait loop: it idles the main looper until a condition holds, and waitForEvent and
 * waitForToast build on it. The static helpers resolve views and strings by resource name and act
 * on them as the player would.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.selrovan.ActivityAdapter;
import com.quicksdk.apiadapter.selrovan.SdkAdapter;
import com.quicksdk.apiadapter.selrovan.UserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.account.AccountManager;
import app.support.MessageStore;
import app.support.ResourceUtils;
import platform.server.PlatformServer;

/**
 * Plays the host: the platform server stand-in on 127.0.0.1 with sdk.server.url pointing at it,
 * a game activity handed to the adapter's lifecycle call, the game config, and notifiers that
 * record what they receive in {@link #events}. Each test starts as a new game process would. Below them, the
 * player's hands on the SDK's screens: views found by name, clicks, typing, toasts, the login form.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    /**
     * The id and key registered with the server and written into the config. Tests change the
     * config values to cover bad input.
     */
    public static final int APP_ID = 1001;
    public static final String APP_KEY = "game-key";

    protected PlatformServer server;
    protected Activity game;
    /**
     * CopyOnWriteArrayList lets the notifiers append while waitFor streams over the list, without
     * a ConcurrentModificationException.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Makes openLogin call init only once per test. A direct init call does not set it.
     */
    private boolean initDone;

    @Before
    public void startHost() throws Exception {
        // The server starts first, so its URL is in the system property before any adapter call.
        // The app is registered under the game activity's package name.
        server = PlatformServer.start();
        System.setProperty("sdk.server.url", server.url());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityAdapter().onCreate(game);
        server.registerApp(APP_ID, APP_KEY, game.getPackageName());
        AppConfig config = AppConfig.getInstance();
        config.setConfigValue("channel_app_id", String.valueOf(APP_ID));
        config.setConfigValue("channel_app_key", APP_KEY);
        config.setConfigValue("channel_private_key", server.appPrivateKey());
        config.setConfigValue("channel_public_key", server.publicKey());
        config.setConfigValue("screenOrientation", "portrait");
        setNotifiers();
        newGameProcess();
    }

    /** The adapters, the account and the message store are singletons that outlive a test (and its context). */
    private void newGameProcess() throws ReflectiveOperationException {
        // The message store's static instance is cleared so the next getInstance builds a new one
        // for this test's context. lastLogoutTime goes back to 0, the user adapter and the account
        // are logged out, and events is cleared last to drop anything those calls recorded.
        setStatic(MessageStore.class, "instance", null);
        field(SdkAdapter.class, "lastLogoutTime").set(SdkAdapter.getInstance(), 0L);
        UserAdapter.getInstance().logoutSuccessed();
        AccountManager.setAccount(game, null);
        events.clear();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    private void setNotifiers() {
        // Each notifier records "kind:outcome" followed by details. Login and switch join uid,
        // user name and token, and pay records the game's order id.
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setInitNotifier(new InitNotifier() {
            public void onSuccess() { events.add("init:success"); }
            public void onFailed(String message, String trace) { events.add("init:failed:" + message); }
        });
        sdk.setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo u) { events.add("login:success:" + u.getUID() + ":" + u.getUserName() + ":" + u.getToken()); }
            public void onCancel() { events.add("login:cancel"); }
            public void onFailed(String message, String trace) { events.add("login:failed:" + message); }
        });
        sdk.setSwitchAccountNotifier(new SwitchAccountNotifier() {
            public void onSuccess(UserInfo u) { events.add("switch:success:" + u.getUID() + ":" + u.getUserName() + ":" + u.getToken()); }
            public void onCancel() { events.add("switch:cancel"); }
            public void onFailed(String message, String trace) { events.add("switch:failed:" + message); }
        });
        sdk.setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { events.add("logout:success"); }
            public void onFailed(String message, String trace) { events.add("logout:failed:" + message); }
        });
        sdk.setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderId, String cpOrderId, String extras) { events.add("pay:success:" + cpOrderId); }
            public void onCancel(String cpOrderId) { events.add("pay:cancel:" + cpOrderId); }
            public void onFailed(String cpOrderId, String message, String trace) { events.add("pay:failed:" + cpOrderId + ":" + message); }
        });
        sdk.setExitNotifier(new ExitNotifier() {
            public void onSuccess() { events.add("exit:success"); }
            public void onFailed(String message, String trace) { events.add("exit:failed:" + message); }
        });
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, at most 10 s. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 10 s of real time. Each pass advances the main looper 50 ms, then sleeps
        // 20 ms of real time so server-side threads can answer. An interrupt is restored rather
        // than swallowed. A final idle runs whatever the last delivery posted.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; events=" + events);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until an event starting with the prefix arrives and returns it. */
    protected String waitForEvent(String prefix) {
        waitFor("event " + prefix, () -> events.stream().anyMatch(e -> e.startsWith(prefix)));
        // This returns the first matching event, not the latest, so tests clear events before
        // waiting for the same prefix again.
        return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
    }

    /** Builds and shows the next activity the code started, as Android would. */
    protected <T extends Activity> T nextStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The test fails if nothing was started or if the next intent names a different class.
        // Otherwise setup() builds the activity through create, start and resume.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drops what the code started that the test has not taken. */
    protected static void dropStarted() {
        // Without this, an intent left over from an earlier start would make nextStarted fail.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Inits the SDK once and opens the login screen, as the host does. */
    protected YYHLoginActivity openLogin() {
        if (!initDone) {
            SdkAdapter.getInstance().init(game);
            initDone = true;
        }
        // Earlier starts are dropped so that the next started activity is the login screen that
        // login() opens.
        dropStarted();
        UserAdapter.getInstance().login(game);
        return nextStarted(YYHLoginActivity.class);
    }

    /** Password login on the form: switches from phone mode if needed, types and submits. */
    protected static void passwordLogin(Activity login, String account, String password) {
        // The username field is visible only in password mode. Otherwise the form is switched
        // first.
        if (view(login, "yyh_frame_login_username_container").getVisibility() != View.VISIBLE) {
            click(login, "yyh_text_login_switchNormalLogin");
        }
        type(login, "yyh_edit_login_username", account);
        type(login, "yyh_edit_login_password", password);
        click(login, "yyh_button_login_submit");
    }

    protected static View view(Activity a, String name) {
        // Views are resolved by name through ResourceUtils. A missing view gives null, which
        // toolbar() uses to skip windows.
        return a.findViewById(ResourceUtils.getViewId(a, name));
    }

    protected static View view(Dialog d, String name) {
        return d.findViewById(ResourceUtils.getViewId(d.getContext(), name));
    }

    protected static View view(View parent, String name) {
        return parent.findViewById(ResourceUtils.getViewId(parent.getContext(), name));
    }

    protected static void click(Activity a, String name) {
        view(a, name).performClick();
    }

    protected static void click(Dialog d, String name) {
        view(d, name).performClick();
    }

    /**
     * Only the text is set: no key events are sent.
     */
    protected static void type(Activity a, String name, String value) {
        ((TextView) view(a, name)).setText(value);
    }

    protected static void type(Dialog d, String name, String value) {
        ((TextView) view(d, name)).setText(value);
    }

    protected static String text(View v) {
        // This throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    protected static String text(Activity a, String name) {
        return text(view(a, name));
    }

    protected static String text(Dialog d, String name) {
        return text(view(d, name));
    }

    protected static String text(View parent, String name) {
        return text(view(parent, name));
    }

    /** The first row a list's adapter makes. */
    protected static View firstRow(ListView list) {
        // The adapter builds a new row with a null convertView, not the row shown on screen.
        return list.getAdapter().getView(0, null, list);
    }

    /** The page of a pager that is on show. */
    protected static View shownPage(Activity a, String pager) {
        // The first visible child counts as the shown page. An AssertionError is raised if none is
        // visible.
        ViewGroup pages = (ViewGroup) view(a, pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    protected static Dialog latestDialog() {
        // This may return a dialog that has already been dismissed. Callers check isShowing where
        // that matters.
        return ShadowDialog.getLatestDialog();
    }

    /** The latest dialog of the type that is showing, or null. */
    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searching newest first returns the most recent showing dialog of the type.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** The windows on the screen (popups, the floating toolbar), oldest first. */
    protected List<View> windows() {
        // The shadow window manager's views are the windows added over the game activity.
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
    }

    protected static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(ResourceUtils.getStringId(RuntimeEnvironment.getApplication(), name));
    }

    protected static String toast() {
        // The text of the latest toast only, or null if no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with exactly this text. */
    protected void waitForToast(String text) {
        // The text must match exactly and must be the latest toast. An earlier toast with the same
        // text does not count.
        waitFor("toast " + text, () -> text.equals(toast()));
        assertEquals(text, toast());
    }

    /** Lets an app of that package answer the intent. */
    protected static void handledBy(Intent intent, String packageName) {
        // The package manager will resolve the intent to an activity named packageName + ".Main".
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    protected static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws ReflectiveOperationException {
        return field(type, name).get(null);
    }

    protected static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField looks only at this class, not its superclasses. setAccessible allows
        // private fields to be read and set.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
