/*
 * Shows a floating button as an application-attached dialog window through WindowManager. Only one
 * instance is kept in a static field, and create hides the previous one. A touch-down starts a
 * hold counter in TimeoutHandler. Moves expand a collapsed tab, or drag the window once more than
 * five move events have arrived. A touch-up snaps the window to the nearer edge through repeating
 * PositionHandler messages that each move it by stepSize. Five seconds after creation or after the
 * last expand, the button shrinks to a small tab on the side it was last docked to. While shown, a
 * broadcast receiver toggles the unread dot.
 */
package com.selrovan.usersdk.widget;

import app.account.AccountNavigator;
import app.account.AccountPrefs;
import app.support.AppLog;
import app.support.DisplayUtils;
import app.support.ResourceUtils;
import app.support.ToastUtils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class FloatingToolbar {

    private static final int TAP_SLOP = 10;
    private static final int MSG_SLIDE_LEFT = 1111;
    private static final int MSG_SLIDE_RIGHT = 1112;
    private static final int MSG_COLLAPSE_DELAY = 1114;
    private static final int MAX_MOVE_COUNT = 5;
    private static final int STATE_ON = 1;
    private static final int STATE_OFF = 0;
    /**
     * These sizes are static but are rewritten from dp to pixels by every constructor call, so
     * they follow the latest context.
     */
    private static int expandedWidth;
    private static int expandedHeight;
    private static int collapsedWidth;
    private static int collapsedHeight;
    private static final int STEP_DIVISOR = 10;
    private static final int MSG_RESET_HOLD = 1000;
    private static final int MSG_HOLD_CHECK = 1101;
    private static FloatingToolbar instance;

    private Context context;
    private int screenWidth;
    private boolean dockedLeft = true;// true停靠在左边，false则为右边
    private boolean collapsed = false;// 是否折叠
    private int touchX;
    private int touchY;
    private int downX;
    private int downY;
    /**
     * Counts move events since the last down. Dragging starts only after MAX_MOVE_COUNT of them,
     * so small finger jitter does not move the window.
     */
    private int moveCount;
    /**
     * Set at each down and returned from onTouch. A true value consumes the gesture, so a touch
     * that starts on the collapsed tab never reaches the click listener.
     */
    private boolean wasCollapsed;
    private boolean holding = false;
    /**
     * Whole seconds the finger has stayed down, counted by TimeoutHandler up to 10. It is cleared
     * one second after the finger is lifted.
     */
    private int holdTicks = 0;
    private WindowManager wm;
    private LayoutParams layoutParams;
    private View rootView;
    private FrameLayout container;
    private TimeoutHandler timeoutHandler;

    private int stepSize;
    private View dotView;
    private boolean hasUnread = false;
    private UnreadReceiver receiver;

    private PositionHandler positionHandler;

    private FloatingToolbar(Context context) {
        this.context = context;
        expandedWidth = ToastUtils.dpToPx(context, 40);
        expandedHeight = ToastUtils.dpToPx(context, 40);
        collapsedWidth = ToastUtils.dpToPx(context, 12);
        collapsedHeight = ToastUtils.dpToPx(context, 30);
        screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window starts at x 0 and at four fifths of the vertical free space. The division
        // happens first, so a screen height of 1920 with a button height of 120 gives 1800 / 5 * 4
        // = 1440.
        layoutParams = new LayoutParams(expandedWidth,
                expandedHeight, 0,
                (screenHeight - expandedHeight) / 5 * 4,
                LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        // The layout is inflated with no parent because rootView becomes the window's root when
        // show adds it.
        rootView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "yyh_widget_toolbar"), null);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        container = (FrameLayout) rootView.findViewById(ResourceUtils
                .getViewId(context, "yyh_layout_widget_toolbar"));
        dotView = rootView.findViewById(ResourceUtils.getViewId(context, "yyh_view_dot_widget_toolbar"));

        timeoutHandler = new TimeoutHandler(this);
        positionHandler = new PositionHandler(this);

        rootView.setOnTouchListener(new View.OnTouchListener() {
               @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    holding = true;
                    // Starts the hold counter, which counts whole seconds while the finger stays
                    // down; a previous touch's counter and pending reset are dropped.
                    timeoutHandler.removeMessages(MSG_HOLD_CHECK);
                    timeoutHandler.removeMessages(MSG_RESET_HOLD);
                    timeoutHandler.sendEmptyMessageDelayed(MSG_HOLD_CHECK, 1000);
                    // Records whether this gesture started on the collapsed tab, before any move
                    // expands it.
                    wasCollapsed = collapsed;
                    touchX = downX = (int) motionEvent.getRawX();
                    touchY = downY = (int) motionEvent.getRawY();
                    container.setBackgroundResource(ResourceUtils
                            .getDrawableId(view.getContext(), "yyh_yellow_chick_up"));
                    moveCount = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move on a collapsed tab only expands it. Dragging can follow only on later
                    // moves, once the button is expanded.
                    if (collapsed) {
                        expand();
                    } else {
                        if (moveCount >= MAX_MOVE_COUNT) {
                            Rect r = new Rect();
                            rootView.getWindowVisibleDisplayFrame(r);
                            // s is the gap between screenWidth and the right edge of the visible
                            // frame, and r.top is the top inset. Subtracting them centres the
                            // window on the finger in window coordinates: rawX 500, width 120 and
                            // s 0 give x 440.
                            int s = Math.abs(screenWidth - r.right);
                            layoutParams.x = (int) motionEvent.getRawX()
                                    - layoutParams.width / 2 - s;
                            layoutParams.y = (int) motionEvent.getRawY()
                                    - r.top - layoutParams.height / 2;
                            wm.updateViewLayout(rootView, layoutParams);
                        }
                        moveCount++;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    container
                            .setBackgroundResource(ResourceUtils.getDrawableId(
                                    view.getContext(),
                                    "yyh_yellow_chick_down"));
                    // touchX and touchY hold the down position, just like downX and downY. So this
                    // compares the up point with the down point within TAP_SLOP and caps the move
                    // events at MAX_MOVE_COUNT.
                    if (Math.abs(touchX - downX) <= TAP_SLOP
                            && Math.abs(touchX - motionEvent.getRawX()) <= TAP_SLOP
                            && Math.abs(touchY - downY) <= TAP_SLOP
                            && Math.abs(touchY - motionEvent.getRawY()) <= TAP_SLOP
                            && moveCount <= MAX_MOVE_COUNT) {
                        expand();
                    } else {
                        expand();
                        // The side is chosen by comparing the button centre with the screen
                        // centre. With screenWidth 1080, width 120 and x 400, the centre is 460,
                        // which is at most 540, so the button docks left. stepSize is then 40,
                        // about ten steps; a step below 1 is raised to 1.
                        if (layoutParams.x + layoutParams.width / 2 <= screenWidth / 2) {
                            // 停靠左边
                            stepSize = layoutParams.x / STEP_DIVISOR;
                            if (stepSize <= 0) {
                                stepSize = 1;
                            }
                            slideLeft();
                        } else {
                            // 停靠右边
                            stepSize = (screenWidth - layoutParams.x - layoutParams.width)
                                    / STEP_DIVISOR;
                            if (stepSize <= 0) {
                                stepSize = 1;
                            }
                            slideRight();
                        }
                    }
                    // The hold count is cleared one second after release. A down within that
                    // second removes this reset, so the count carries on.
                    timeoutHandler.sendEmptyMessageDelayed(MSG_RESET_HOLD, 1000);
                    if (holdTicks > 3) {
                        // A press held for more than three counted seconds consumes the up, so the
                        // button's click is not performed.
                        return true;
                    }
                    break;
                default:
                    break;
                }

                // Returning false lets the view's own touch handling run, which is what turns a
                // plain tap into the onClick below.
                return wasCollapsed;
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountNavigator.openCenter(FloatingToolbar.this.context);
            }
        });
        if (positionHandler != null) {
            positionHandler.removeMessages(MSG_COLLAPSE_DELAY);
            // Starts the first five-second collapse countdown.
            positionHandler.sendEmptyMessageDelayed(MSG_COLLAPSE_DELAY, 5000);
        }
    }

    /**
     * Creating a new toolbar hides and replaces any earlier one. The new toolbar is not added to
     * the window until show is called.
     */
    public static FloatingToolbar create(Context context) {
        if (instance != null) {
            instance.hide();
        }

        instance = new FloatingToolbar(context);
        return instance;
    }

    /**
     * 向左移动
     */
    private void slideLeft() {
        // Moves one step and posts a message. PositionHandler then applies the layout and decides
        // whether another step follows.
        layoutParams.x -= stepSize;
        positionHandler.sendEmptyMessage(MSG_SLIDE_LEFT);
    }

    /**
     * 向右移动
     */
    private void slideRight() {
        layoutParams.x += stepSize;
        positionHandler.sendEmptyMessage(MSG_SLIDE_RIGHT);
    }

    private void expand() {
        // Does nothing unless the view is on screen, so before show or after hide the window
        // layout is never updated.
        if (rootView.isShown()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    expandedWidth, expandedHeight);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            container.setLayoutParams(params);
            layoutParams.width = expandedWidth;
            layoutParams.height = expandedHeight;
            container
                    .setBackgroundResource(ResourceUtils.getDrawableId(
                            container.getContext(), "yyh_yellow_chick_down"));
            if (positionHandler != null) {
                // Each expand restarts the five-second timer, so the button collapses five seconds
                // after its last expand.
                positionHandler.removeMessages(MSG_COLLAPSE_DELAY);
                positionHandler.sendEmptyMessageDelayed(MSG_COLLAPSE_DELAY,
                        5000);
            }
            dotView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
            wm.updateViewLayout(rootView, layoutParams);
            collapsed = false;
        }
    }

    /**
     * Shrinks the button to the small tab size and pins it to a screen edge.
     */
    private void collapse() {
        if (rootView.isShown()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    collapsedWidth, collapsedHeight);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            container.setLayoutParams(params);
            layoutParams.width = collapsedWidth;
            layoutParams.height = collapsedHeight;

            // dockedLeft is set by the last snap slide, so the tab attaches to the side it was
            // last sent to.
            if (dockedLeft) {
                layoutParams.x = 0;
                container.setBackgroundResource(ResourceUtils.getDrawableId(
                        container.getContext(), "yyh_toolbar_small_left"));
            } else {
                // Puts the tab flush with the right edge: its x is the screen width minus the tab
                // width.
                layoutParams.x = screenWidth - collapsedWidth;
                container.setBackgroundResource(ResourceUtils.getDrawableId(
                        container.getContext(), "yyh_toolbar_small_right"));
            }
            dotView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
            wm.updateViewLayout(rootView, layoutParams);
            collapsed = true;
        }
    }

    /**
     * Removing the window also unregisters the receiver, so unread broadcasts are only tracked
     * while the toolbar is visible.
     */
    public void hide() {
        if (rootView != null && rootView.isShown()) {
            wm.removeViewImmediate(rootView);
            unregisterMessageReceiver(context);
        }
    }

    public void show() {
        if (rootView != null && !rootView.isShown()) {
            wm.addView(rootView, layoutParams);
            registerMessageReceiver(context);
        }
    }

    /**
     * The same receiver object is reused across show and hide cycles. Registration errors are
     * logged and not rethrown.
     */
    private void registerMessageReceiver(Context context) {
        if (receiver == null) {
            receiver = new UnreadReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selrovan.usersdk.ACTION_NEW_MESSAGE");
        filter.addAction("com.selrovan.usersdk.ACTION_READED");
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            AppLog.logError(e.toString());
        }
    }

    private void unregisterMessageReceiver(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                AppLog.logError(e.toString());
            }
        }
    }

    private class UnreadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("com.selrovan.usersdk.ACTION_NEW_MESSAGE".equals(action)) {
                    hasUnread = true;
                } else if ("com.selrovan.usersdk.ACTION_READED".equals(action)) {
                    // A new-message broadcast sets the flag directly. A read broadcast works it
                    // out again from two stored flags, so the dot stays while either kind of
                    // unread item remains.
                    hasUnread = AccountPrefs.getBoolean(context, "key_private_letter_unread", false)
                            || AccountPrefs.getBoolean(context, "key_cp_notification_unread", false);
                }

                // Redraws the current state so the dot's visibility is applied. Redrawing the
                // expanded state also restarts the collapse timer.
                if (collapsed) {
                    collapse();
                } else {
                    expand();
                }
            }
        }
    }

    private static class TimeoutHandler extends Handler {

        private final WeakReference<FloatingToolbar> toolbar;

        private TimeoutHandler(FloatingToolbar toolbar) {
            super(Looper.getMainLooper());
            this.toolbar = new WeakReference<>(toolbar);
        }

        @Override
        public void handleMessage(Message msg) {
            FloatingToolbar toolbar = this.toolbar.get();
            // The toolbar is held weakly, and a collected toolbar or a null context ends the
            // message silently.
            if (toolbar == null || toolbar.context == null) {
                return;
            }

            switch (msg.what) {
            case MSG_RESET_HOLD:
                toolbar.holding = false;
                toolbar.holdTicks = 0;
                break;
            case MSG_HOLD_CHECK:
                // While the finger stays down, each message adds one and schedules the next a
                // second later, up to 10. A 4.5-second hold gives ticks at 1, 2, 3 and 4 seconds,
                // so holdTicks is 4 at release.
                if (toolbar.holdTicks == 10) {
                    toolbar.holding = false;
                } else if (toolbar.holdTicks < 10 && toolbar.holdTicks >= 0) {
                    if (toolbar.holding) {
                        toolbar.holdTicks++;
                        sendEmptyMessageDelayed(MSG_HOLD_CHECK, 1000);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    private static class PositionHandler extends Handler {

        private final WeakReference<FloatingToolbar> toolbar;
        /**
         * The last x for left slides, or the last right gap for right slides. -100000 means no
         * previous value, and an unchanged value ends the slide.
         */
        private int lastX = -100000;

        private PositionHandler(FloatingToolbar toolbar) {
            super(Looper.getMainLooper());
            this.toolbar = new WeakReference<>(toolbar);
        }

        @Override
        public void handleMessage(Message msg) {
            FloatingToolbar toolbar = this.toolbar.get();
            if (toolbar == null || toolbar.context == null) {
                return;
            }

            switch (msg.what) {
            case MSG_SLIDE_LEFT:
                toolbar.wm.updateViewLayout(toolbar.rootView, toolbar.layoutParams);
                int leftX = toolbar.layoutParams.x;
                if (leftX != lastX) {
                    lastX = leftX;
                    // The slide continues while x is at least 1, and an overshoot below 0 is
                    // clamped to 0. From x 45 with step 4 the slide goes 41 down to 1, then -3,
                    // which is then set to 0.
                    if (leftX >= 1) {
                        toolbar.slideLeft();
                    } else if (leftX < 0) {
                        toolbar.layoutParams.x = 0;
                        toolbar.wm.updateViewLayout(toolbar.rootView, toolbar.layoutParams);
                    }
                    // Records the side that collapse will attach the tab to.
                    toolbar.dockedLeft = true;
                } else {
                    lastX = -100000;
                }
                break;
            case MSG_SLIDE_RIGHT:
                toolbar.wm.updateViewLayout(toolbar.rootView, toolbar.layoutParams);
                // The distance from the button's right edge to the screen edge. It is negative
                // when the last step overshot.
                int rightGap = toolbar.screenWidth - toolbar.layoutParams.width
                        - toolbar.layoutParams.x;
                if (rightGap != lastX) {
                    lastX = rightGap;
                    if (rightGap >= 1) {
                        toolbar.slideRight();
                    } else if (rightGap < 0) {
                        // Adding the negative gap pulls x back, so the right edge sits exactly at
                        // screenWidth.
                        toolbar.layoutParams.x = rightGap
                                + toolbar.layoutParams.x;
                        toolbar.wm.updateViewLayout(toolbar.rootView, toolbar.layoutParams);
                    }
                    toolbar.dockedLeft = false;
                } else {
                    lastX = -100000;
                }
                break;
            case MSG_COLLAPSE_DELAY:
                toolbar.collapse();
                break;
            default:
                break;
            }
        }
    }
}
