/*
 * Counts down from totalSeconds, one step per second, on the main looper. start loads the count
 * and calls tick directly. Each tick shows the count, notifies the listener, decrements it and
 * asks CountdownHandler to call tick again after 1000 ms. When the count is used up, reset puts
 * back idleText, re-enables the view and calls onFinish. pause removes the queued tick message,
 * and resume calls tick again at once.
 */
package com.selrovan.usersdk.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 倒计时管理器
 * <p>
 * Counts down once a second on the main looper and shows the seconds left in textView, which
 * stays disabled until the count ends.
 */
class CountdownTimer {

    private boolean paused;
    private TextView textView;
    private String tickFormat;
    private String idleText;
    private boolean running;
    private int remainingSeconds = 0;
    private int totalSeconds;
    private CountdownHandler tickHandler;
    private TickListener listener;

    CountdownTimer(int totalSeconds, TextView textView, String idleText, String tickFormat) {
        this.totalSeconds = totalSeconds;
        this.textView = textView;
        this.idleText = idleText;
        this.tickFormat = tickFormat;

        this.tickHandler = new CountdownHandler(this);
    }

    private void tick() {
        if (remainingSeconds > 0) {
            // The format gets the remaining seconds as its one argument, so "%ds" with 5 shows
            // "5s"; a null format shows the bare number.
            textView.setText(tickFormat != null ? String.format(tickFormat, remainingSeconds) : String.valueOf(remainingSeconds));
            textView.setEnabled(false);

            if (listener != null) {
                listener.onTick(remainingSeconds);
            }

            // The count drops only after it is shown, so totalSeconds 3 shows 3, 2 and 1, and the
            // fourth tick sees 0 and resets. A totalSeconds of 0 or less goes straight to reset
            // and onFinish.
            remainingSeconds--;
            tickHandler.scheduleTick();
        } else {
            reset();
        }
    }

    /**
     * stop also comes here, so listeners get onFinish for a manual stop as well as for a count
     * that runs out.
     */
    private void reset() {
        running = false;
        paused = false;

        textView.setText(idleText);
        textView.setEnabled(true);

        if (listener != null) {
            listener.onFinish();
        }
    }

    void stop() {
        if (running) {
            // The queued tick is removed first, so no message arrives after the view has been put
            // back to idle.
            tickHandler.cancelTick();
            reset();
        }
    }

    void setListener(TickListener listener) {
        this.listener = listener;
    }

    void pause() {
        if (running && !paused) {
            paused = true;
            // Only the queued message is removed; remainingSeconds keeps its value for resume.
            tickHandler.cancelTick();
        }
    }

    void resume() {
        if (running && paused) {
            paused = false;
            // The tick runs at once, without waiting a second. It shows the already decremented
            // count and then restarts the one-second chain, so any part-second before the pause is
            // lost.
            tick();
        }
    }

    void start() {
        if (!running) {
            running = true;
            // Clears any queued tick before the new count starts its own chain of messages.
            tickHandler.cancelTick();
            remainingSeconds = totalSeconds;
            tick();
        }
    }

    /**
     * 倒计时处理器
     */
    private static class CountdownHandler extends Handler {

        private static final int MSG_TICK = 1002;
        /**
         * Held weakly, so a queued message does not keep the timer reachable; once the timer is
         * collected, handleMessage ignores the message.
         */
        private WeakReference<CountdownTimer> timer;

        private CountdownHandler(CountdownTimer timer) {
            // Bound to the main looper, so tick and its TextView updates run on the UI thread.
            super(Looper.getMainLooper());
            this.timer = new WeakReference<CountdownTimer>(timer);
        }

        private void cancelTick() {
            removeMessages(MSG_TICK);
        }

        private void scheduleTick() {
            sendEmptyMessageDelayed(MSG_TICK, 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            CountdownTimer timer = this.timer.get();

            if (timer != null) {
                switch (msg.what) {
                case MSG_TICK:
                    timer.tick();
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * 倒计时监听器
     */
    public static interface TickListener {

        void onTick(int remainingSeconds);

        void onFinish();
    }
}
