/*
 * Checks the extend adapter's numbered functions against a host game: which numbers it supports,
 * the timed screen that function 120 puts over the game, and the user report of function 105
 * before and after login. PlayerTestBase supplies the game activity, the test server, the events
 * list and initAndLogin.
 */
package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.entity.UserInfo;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.json.JSONObject;
import org.junit.Test;

import sdktest.PlayerTestBase;

public class ExtendAdapterTest extends PlayerTestBase {

    @Test
    public void accountCentreOrLogin() {
        SdkAdapter.getInstance().init(game);
        // Before any login, function 102 starts the login activity, which is finished here so that
        // initAndLogin can log in normally.
        ExtendAdapter.getInstance().callFunction(game, 102);
        nextStarted(YYHLoginActivity.class).finish();
        initAndLogin();
        openCenter();
        assertTrue(ExtendAdapter.getInstance().isFunctionSupported(102));
        assertTrue(ExtendAdapter.getInstance().isFunctionSupported(105));
        assertFalse(ExtendAdapter.getInstance().isFunctionSupported(101));
    }

    @Test
    public void splashEndsAfterThreeSecondsOnTheUiThread() throws Exception {
        long start = System.currentTimeMillis();
        // Function 120 returns an empty string and has already added its view by the time it
        // returns, so the content frame's first child can be inspected at once.
        assertEquals("", ExtendAdapter.getInstance().callFunction(game, 120));
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        assertEquals(game.getResources().getIdentifier("yyh_splash", "drawable", game.getPackageName()),
                shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
        // Runs what is already queued, so that only the timer's later post can make the main
        // looper busy again.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(Looper.getMainLooper()).isIdle()) { // until the timer posts the end to the UI thread
            // The 10 s bound keeps a timer that never fires from hanging the test.
            assertTrue("splash never ended", System.currentTimeMillis() - start < 10_000);
            Thread.sleep(20);
        }
        // The end is posted no sooner than 3000 ms after the call.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        // The end has been posted but not yet run, and the game only finishes once the looper runs
        // it.
        assertFalse(game.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    /** Function 105 reports nothing before login; the game's login notifier reports the new user's age and real name. */
    @Test
    public void userInfoReport() throws Exception {
        server.setRealName(uid, "张三", "110105199003071239");
        JSONObject[] got = new JSONObject[1];
        // The result goes into a one-slot array so that the lambda can write it.
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105, r -> got[0] = (JSONObject) r);
        assertNull(got[0]); // before login there is no user to report
        // Calling 105 from inside onSuccess checks that the user report is already available when
        // the game's login notifier runs.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo u) {
                ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105, r -> got[0] = (JSONObject) r);
                events.add("login:success:" + u.getUID());
            }
            public void onCancel() { }
            public void onFailed(String message, String trace) { }
        });
        initAndLogin();
        assertEquals(String.valueOf(uid), got[0].getString("uid"));
        // The age is compared with what the server holds for player1 rather than with a fixed
        // number.
        assertEquals(server.account("player1").getInt("age"), got[0].getInt("age"));
        assertTrue(got[0].getBoolean("realName"));
        // Login also hands Extend a plugin call of type 10086, whose first parameter is the
        // UserInfo, with realName given as the string 1 and age as 18.
        assertEquals(10086, Extend.getInstance().getLastPluginType());
        UserInfo user = (UserInfo) Extend.getInstance().getLastPluginParams()[0];
        assertEquals(String.valueOf(uid), user.getUID());
        assertEquals("1", user.getRealName());
        assertEquals("18", user.getAge());
    }
}
