/*
 * Thin wrappers around android.util.Log. The one-argument forms log under the fixed tag YYHSDK,
 * and the two-argument forms log under the caller's tag.
 */
package app.support;

import android.util.Log;

/**
 * SDK 日志输出。
 */
public class AppLog {

    private static final String TAG = "YYHSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
