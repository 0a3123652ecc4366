/*
 * A demo Activity that plays the game host for the selrovan channel adapter. onCreate first hands
 * ActivityAdapter this activity, whose application context the adapter keeps for resource lookups,
 * and then registers one QuickSDK notifier per event. Every notifier callback goes through hear,
 * which prints the event and appends it to heard. The public step methods each make one call to a
 * channel adapter singleton, and the outcome only shows up later, when a notifier fires.
 * DemoLauncher calls the steps in order and polls heard to learn when each one has answered.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.selrovan.ActivityAdapter;
import com.quicksdk.apiadapter.selrovan.ExtendAdapter;
import com.quicksdk.apiadapter.selrovan.PayAdapter;
import com.quicksdk.apiadapter.selrovan.SdkAdapter;
import com.quicksdk.apiadapter.selrovan.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A demo game: does the host's part and no more. It sets the host's notifiers (printing what each
 * receives), hands the adapter its activity-lifecycle call, and calls the channel adapters as a
 * game does. DemoLauncher calls the steps one by one.
 */
public class DemoGameActivity extends Activity {

    /** What the notifiers received, in order ("login: success ..."). */
    public final List<String> heard = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivityAdapter.getResId reads the application context stored by this call, so it runs
        // before any notifier is set or any adapter is called.
        new ActivityAdapter().onCreate(this);
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setInitNotifier(new InitNotifier() {
            // Each failure callback records only the message; the trace argument is dropped.
            public void onSuccess() { hear("init: success"); }
            public void onFailed(String message, String trace) { hear("init: failed " + message); }
        });
        sdk.setLoginNotifier(new LoginNotifier() {
            // Records uid, name and token, so the launcher's output shows which account the login
            // produced.
            public void onSuccess(UserInfo u) { hear("login: success uid=" + u.getUID() + " name=" + u.getUserName() + " token=" + u.getToken()); }
            public void onCancel() { hear("login: cancel"); }
            public void onFailed(String message, String trace) { hear("login: failed " + message); }
        });
        sdk.setSwitchAccountNotifier(new SwitchAccountNotifier() {
            public void onSuccess(UserInfo u) { hear("switch: success uid=" + u.getUID() + " name=" + u.getUserName()); }
            public void onCancel() { hear("switch: cancel"); }
            public void onFailed(String message, String trace) { hear("switch: failed " + message); }
        });
        sdk.setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { hear("logout: success"); }
            public void onFailed(String message, String trace) { hear("logout: failed " + message); }
        });
        sdk.setPayNotifier(new PayNotifier() {
            // Only cpOrderId is recorded; for an order built by pay it reads game-T, where T is
            // the millisecond time at which pay ran.
            public void onSuccess(String sdkOrderId, String cpOrderId, String extras) { hear("pay: success cpOrderId=" + cpOrderId); }
            public void onCancel(String cpOrderId) { hear("pay: cancel cpOrderId=" + cpOrderId); }
            public void onFailed(String cpOrderId, String message, String trace) { hear("pay: failed cpOrderId=" + cpOrderId + " " + message); }
        });
        sdk.setExitNotifier(new ExitNotifier() {
            public void onSuccess() { hear("exit: success"); }
            public void onFailed(String message, String trace) { hear("exit: failed " + message); }
        });
    }

    /**
     * heard is a CopyOnWriteArrayList, so an add here and the stream in heard(prefix) can run on
     * different threads without a ConcurrentModificationException.
     */
    private void hear(String what) {
        System.out.println("  [notifier] " + what);
        heard.add(what);
    }

    /** Whether a notifier has received something starting with the prefix. */
    public boolean heard(String prefix) {
        // This is a prefix match, so heard("login:") is true for success, cancel and failure
        // alike; the launcher only waits for some answer, not for a good one.
        return heard.stream().anyMatch(h -> h.startsWith(prefix));
    }

    public void splash() {
        // Calls extend function 120; afterwards the launcher waits for this activity's isFinishing
        // to become true.
        ExtendAdapter.getInstance().callFunction(this, 120);
    }

    public void init() {
        SdkAdapter.getInstance().init(this);
    }

    public void login() {
        UserAdapter.getInstance().login(this);
    }

    public void pay(double amount) {
        // Both order numbers come from one millisecond time T: the game order is game-T and the
        // order number handed to the adapter is host-T. The GameRoleInfo passed along is freshly
        // constructed, with no fields set.
        OrderInfo order = new OrderInfo();
        String time = String.valueOf(System.currentTimeMillis());
        order.setCpOrderID("game-" + time);
        order.setGoodsID("1");
        order.setGoodsName("元宝");
        order.setCount(1);
        order.setAmount(amount);
        order.setExtrasParams("demo");
        // the host hands the adapter its own order number with the game's order
        PayAdapter.getInstance().pay(this, "host-" + time, null, order, new GameRoleInfo());
    }

    public void accountCenter() {
        ExtendAdapter.getInstance().callFunction(this, 102);
    }

    public void reportUserInfo() {
        // Function 105 takes a BaseCallBack; only onSuccess is overridden, and its result is
        // recorded under the "105 callback:" prefix.
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(this, 105, new BaseCallBack() {
            public void onSuccess(Object result) { hear("105 callback: " + result); }
        });
    }

    public void logout() {
        UserAdapter.getInstance().logout(this);
    }

    public void exit() {
        SdkAdapter.getInstance().exit(this);
    }
}
