/*
 * Reads the channel settings once per process from the installed APK file and answers channel
 * lookups from them. The first getInstance call builds the instance with the Context it is given;
 * later calls return that instance whatever Context they pass. Any failure while reading or
 * parsing leaves the config null, and getChannel then returns null.
 */
package app.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;

public class ChannelManager {

    private static final String CHANNEL_KEY = "SelroVanChannel";
    private static final String APK_KEY = "CHANNEL_KEY_PLACEHOLDER";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ChannelManager instance;

    private ChannelConfig config;

    private ChannelManager(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returning here leaves config null, yet the instance is still cached, so the read is
            // not retried.
            return;
        }

        // sourceDir is the path of the installed base APK, the file whose footer ApkChannelReader
        // reads.
        String jsonString = ApkChannelReader.readChannel(new File(packageInfo.applicationInfo.sourceDir), APK_KEY);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                config = ChannelConfig.parse(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static ChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager(context);
                }
            }
        }
        return instance;
    }


    private String getValue(String key) {
        return config != null ? config.getAttribute(key) : null;
    }


    /**
     * Looks up the attribute named by CHANNEL_KEY, ignoring case.
     */
    public String getChannel() {
        return getValue(CHANNEL_KEY);
    }
}
