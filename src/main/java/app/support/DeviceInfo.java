/*
 * Returns a device identifier: the telephony device id when it can be read, otherwise ANDROID_ID,
 * and an empty string when neither is available.
 */
package app.support;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备标识。
 */
public class DeviceInfo {

    /**
     * 设备 IMEI；无权限或系统不再提供时（Android 10 起）用 ANDROID_ID 代替，都没有时为 ""。
     */
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        // Any exception from getDeviceId, for example a missing permission, is logged and the
        // method falls through to ANDROID_ID.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            AppLog.error("DeviceInfo", "getDeviceId -> " + e.getMessage());
        }
        // isEmpty covers both a null result and an empty one.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }
}
