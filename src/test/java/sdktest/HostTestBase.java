package sdktest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.selrovan.ActivityAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import platform.server.PlatformServer;

/**
 * Plays the host: the platform server stand-in on 127.0.0.1 with sdk.server.url pointing at it,
 * a game activity handed to the adapter's lifecycle call, the game config, and notifiers that
 * record what they receive in {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    public static final int APP_ID = 1001;
    public static final String APP_KEY = "game-key";

    protected PlatformServer server;
    protected Activity game;
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startHost() {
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
    }

    @After
    public void stopHost() {
        server.stop();
    }

    private void setNotifiers() {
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
        return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
    }

    /** Builds and shows the next activity the code started, as Android would. */
    protected <T extends Activity> T nextStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
