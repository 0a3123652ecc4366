/*
 * Starts the SDK's login, splash and user-center screens. It remembers the activity that last
 * launched login or splash through a weak reference, so other code can reach it without keeping it
 * alive. The center opens only when YYHSDKAPI reports a login; otherwise a localized toast asks
 * the user to sign in first.
 */
package app.account;

import app.support.ResourceUtils;
import app.support.ToastUtils;

import android.app.Activity;
import android.content.Context;

import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.selrovan.usersdk.ui.YYHLoginActivity;
import com.selrovan.usersdk.ui.YYHSplashActivity;
import com.yyh.sdk.YYHSDKAPI;

import java.lang.ref.WeakReference;

public class AccountNavigator {

    private static WeakReference<Activity> currentActivity;

    public static Activity getCurrentActivity() {
        // Returns null both before any activity is recorded and after the recorded one has been
        // garbage-collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    public static void launchLogin(Activity activity) {
        setCurrentActivity(activity);
        YYHLoginActivity.start(activity);
    }

    public static void launchSplash(Activity activity, int requestCode, long launchTime) {
        setCurrentActivity(activity);
        YYHSplashActivity.start(activity, requestCode, launchTime);
    }

    public static void openCenter(Context context) {
        if (YYHSDKAPI.isLogined()) {
            YYHCenterActivity.start(context);
        } else {
            ToastUtils.showTextRes(context, ResourceUtils.getStringId(context, "yyh_toast_login_first"));
        }
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

}
