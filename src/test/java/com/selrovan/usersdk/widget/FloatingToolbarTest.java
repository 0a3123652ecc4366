/*
 * Tests the floating toolbar that login adds as a window over the game activity. toolbar() finds
 * it among the window manager's views and params() reads its position and width. touch() feeds it
 * raw motion events, and idle() advances the main looper's clock so its delayed collapse runs. The
 * tests follow it from showing after login to a tap opening the centre, collapsing and docking,
 * tracking unread messages, and being removed on exit.
 */
package com.selrovan.usersdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quicksdk.apiadapter.selrovan.SdkAdapter;
import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.selrovan.usersdk.ui.YYHMessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.support.DisplayUtils;
import app.support.ToastUtils;
import sdktest.PlayerTestBase;

public class FloatingToolbarTest extends PlayerTestBase {

    /** The toolbar's window on the game activity, or null. */
    private View toolbar() {
        // The toolbar is whichever window contains its layout. Once the window is removed this
        // returns null, and params() then throws.
        for (View v : windows()) {
            if (view(v, "yyh_layout_widget_toolbar") != null) {
                return v;
            }
        }
        return null;
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) toolbar().getLayoutParams();
    }

    private void touch(View v, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the event is recycled after it has been
        // dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void idle(int seconds) {
        // idleFor advances the looper clock, so delayed collapse tasks run without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Shown after login; a tap opens the account centre; exit (the adapter's) hides it and is reported. */
    @Test
    public void shownAfterLoginOpensCentreHiddenOnExit() {
        initAndLogin();
        View bar = toolbar();
        assertTrue(bar.isShown());
        // Expanded, the toolbar is 40 dp wide.
        assertEquals(ToastUtils.dpToPx(game, 40), params().width);

        bar.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YYHCenterActivity.class.getName(), started.getComponent().getClassName());

        // Exit through the adapter is the last event recorded, and it removes the toolbar window.
        SdkAdapter.getInstance().exit(game);
        assertEquals("exit:success", waitForEvent("exit:"));
        assertEquals("exit:success", events.get(events.size() - 1));
        assertNull(toolbar());
        assertFalse(bar.isShown());
    }

    /** Idle collapses it to the edge; a touch on the tab only expands it; a drag docks it at the nearer edge. */
    @Test
    public void collapseExpandAndDrag() {
        initAndLogin();
        View bar = toolbar();
        int width = DisplayUtils.getScreenWidth(game);
        // After 6 s idle the toolbar collapses to a 12 dp tab at x 0, the left edge.
        idle(6);
        assertEquals(ToastUtils.dpToPx(game, 12), params().width);
        assertEquals(0, params().x);

        // A down, move and up at the same point expand the tab only: no activity is started.
        touch(bar, MotionEvent.ACTION_DOWN, 5, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 5, 5);
        touch(bar, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(ToastUtils.dpToPx(game, 40), params().width);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Dragging from x 10 to width - 40 in 40-pixel steps and releasing on the right half docks
        // the bar at the right edge, x = width - params().width. Another 6 s idle collapses it to
        // x = width - 12 dp.
        touch(bar, MotionEvent.ACTION_DOWN, 10, 200);
        for (int x = 40; x <= width - 40; x += 40) {
            touch(bar, MotionEvent.ACTION_MOVE, x, 200);
        }
        touch(bar, MotionEvent.ACTION_UP, width - 40, 200);
        idle(1);
        assertEquals(width - params().width, params().x);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(6);
        assertEquals(width - ToastUtils.dpToPx(game, 12), params().x);
    }

    /** A new message lights the dot; reading the notices in the centre clears it. */
    @Test
    public void unreadDotFollowsMessages() {
        // An unread notice lights the dot. Launching the centre on page 0 and building it clears
        // the dot.
        server.addNotice("公告", "内容");
        initAndLogin();
        View dot = view(toolbar(), "yyh_view_dot_widget_toolbar");
        assertEquals(View.VISIBLE, dot.getVisibility());

        YYHMessageActivity.launch(game, 0);
        nextStarted(YYHMessageActivity.class);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
