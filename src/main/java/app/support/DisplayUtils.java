/*
 * Sizes windows and views as a fraction of the screen size in pixels. Every sizing path goes
 * through size: it takes screen × ratio, raises the result to a minimum converted from dp with
 * ToastUtils.dpToPx, and caps it at the screen size. sizeActivityWindowAt applies no minimum but
 * also sets the window's gravity.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕尺寸与窗口大小。比例按屏幕宽、高计算；最小值单位 dp，0 表示不限，结果不超过屏幕。
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度（px），取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimen; an id of 0 means the platform does not
        // define it, and the method then returns 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void lockActivityOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    public static ViewGroup.LayoutParams createLayoutParams(Context context, double widthRatio, double heightRatio) {
        // Passes minimums of 0, so only the ratio and the cap at the screen size apply.
        return createLayoutParams(context, widthRatio, heightRatio, 0, 0);
    }

    public static ViewGroup.LayoutParams createLayoutParams(Context context, double widthRatio, double heightRatio,
                                                            int minWidthDp, int minHeightDp) {
        return new ViewGroup.LayoutParams(
                size(getScreenWidth(context), widthRatio, ToastUtils.dpToPx(context, minWidthDp)),
                size(getScreenHeight(context), heightRatio, ToastUtils.dpToPx(context, minHeightDp)));
    }

    /**
     * 按屏幕比例设置 Activity 窗口大小，并放在 gravity 指定的位置。
     */
    public static void sizeActivityWindowAt(Activity activity, double widthRatio, double heightRatio, int gravity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = size(getScreenWidth(activity), widthRatio, 0);
        params.height = size(getScreenHeight(activity), heightRatio, 0);
        params.gravity = gravity;
        // The edited attributes only reach the window once they are set back here.
        window.setAttributes(params);
    }

    /**
     * 按屏幕比例设置 Activity 窗口大小，宽高不小于给定的 dp 值。
     */
    public static void sizeActivityWindowWithMin(Activity activity, double widthRatio, double heightRatio,
                                                 int minWidthDp, int minHeightDp) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = size(getScreenWidth(activity), widthRatio, ToastUtils.dpToPx(activity, minWidthDp));
        params.height = size(getScreenHeight(activity), heightRatio, ToastUtils.dpToPx(activity, minHeightDp));
        window.setAttributes(params);
    }

    /**
     * Example: screen 1080 px, ratio 0.8, minimum 300 dp at density 3 (900 px). The cast gives
     * 864, max(864, 900) is 900, and min(900, 1080) is 900. A ratio above 1 is capped at the
     * screen size.
     */
    private static int size(int screen, double ratio, int min) {
        int size = Math.max((int) (screen * ratio), min);
        return Math.min(size, screen);
    }
}
