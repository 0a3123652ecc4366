/*
 * Mixed helpers: short toasts, dp-to-pixel conversion and static lookups of SDK config. Every show
 * method makes one LENGTH_SHORT toast from either text or a string resource id. The config getters
 * read YYHSDKAPI.cpInfo and give 0 or null while it is unset; the version getters read
 * SdkBuildConfig.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.yyh.sdk.YYHSDKAPI;

import sdk.config.SdkBuildConfig;

/**
 * Toast 提示、dp 换算，以及从 YYHSDKAPI.cpInfo 读取的 SDK 配置。
 */
public class ToastUtils {

    private static void toast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        toast(context, text);
    }

    public static void show(Context context, int resId) {
        toast(context, resId);
    }

    public static void showToast(Context context, String text) {
        toast(context, text);
    }

    public static void showToast(Context context, int resId) {
        toast(context, resId);
    }

    public static void showText(Context context, String text) {
        toast(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        toast(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        toast(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        toast(context, resId);
    }

    public static void showResourceToast(Context context, int resId) {
        toast(context, resId);
    }

    public static void showErrorToast(Context context, int resId) {
        toast(context, resId);
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 5 dp is 7.5 +
        // 0.5, which gives 8; at density 2.625, 10 dp is 26.25 + 0.5, which gives 26.
        return (int) (dp * density + 0.5f);
    }

    /**
     * context 所在的应用包是否已安装。
     */
    public static boolean isPackageInstalled(Context context) {
        try {
            // Looks up the context's own package name; a NameNotFoundException gives false.
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * init 之前为 0
     */
    public static int getAppId() {
        // cpInfo is read again on every call, so the values change as soon as it is assigned.
        return YYHSDKAPI.cpInfo == null ? 0 : YYHSDKAPI.cpInfo.appId;
    }

    public static String getAppKey() {
        return YYHSDKAPI.cpInfo == null ? null : YYHSDKAPI.cpInfo.appKey;
    }

    public static String getPrivateKey() {
        return YYHSDKAPI.cpInfo == null ? null : YYHSDKAPI.cpInfo.privateKey;
    }

    public static String getPublicKey() {
        return YYHSDKAPI.cpInfo == null ? null : YYHSDKAPI.cpInfo.publicKey;
    }

    public static int getSdkVersion() {
        return SdkBuildConfig.versionCode;
    }

    public static String getSdkVersionName() {
        return SdkBuildConfig.versionName;
    }

    /**
     * YYHSDKAPI.setDebugModel 设置的调试开关
     */
    public static boolean isDebugMode(Context context) {
        // The context argument is not used; the flag is global.
        return YYHSDKAPI.isDebugModel();
    }

    /**
     * 演示模式跟随调试开关
     */
    public static boolean isDemoMode(Context context) {
        // Returns the same flag as isDebugMode, so turning debug on also turns demo mode on.
        return YYHSDKAPI.isDebugModel();
    }
}
