/*
 * Checks how the channel is found. ChannelUtils reads a footer appended after a zip APK,
 * optionally DES-encrypted, then falls back to the saved channel and finally to "default".
 * installApk writes such an APK to a temp file and points the app's sourceDir at it. forgetChannel
 * clears the static caches so that each read starts over. One test follows the channel into a
 * server request, and the other walks the fallbacks in order.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.quicksdk.apiadapter.selrovan.SdkAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import app.account.AccountPrefs;
import app.channel.ChannelManager;
import sdktest.PlayerTestBase;

public class ChannelUtilsTest extends PlayerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test and is also called mid-test. Both caches are static, so without this a
     * later read would return the earlier result.
     */
    @Before
    public void forgetChannel() throws Exception {
        setStatic(ChannelUtils.class, "cachedChannel", null);
        setStatic(ChannelManager.class, "instance", null);
    }

    /**
     * Writes n as two bytes, low byte first: 300 becomes 0x2C then 0x01. Only the low 16 bits
     * survive, so values above 65535 wrap.
     */
    private static void le16(ByteArrayOutputStream out, int n) {
        out.write(n & 0xff);
        out.write((n >> 8) & 0xff);
    }

    /**
     * An APK (zip) with, when payload is given, the footer the reader parses from the end:
     * payload, its length, encrypted flag, version, its length, magic. It becomes the app's sourceDir.
     */
    private void installApk(byte[] payload, boolean encrypted, String version) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A one-entry zip keeps the file a valid archive ahead of the appended bytes.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{'d', 'e', 'x'});
        }
        // For a 30-byte payload and version "1.1", the tail is the payload, 0x1E 0x00, the flag
        // byte, three version bytes, 0x03 0x00, then the four magic bytes.
        if (payload != null) {
            out.write(payload);
            le16(out, payload.length);
            out.write(encrypted ? 1 : 0);
            byte[] v = version.getBytes(StandardCharsets.UTF_8);
            out.write(v);
            le16(out, v.length);
            out.write("MCPT".getBytes(StandardCharsets.UTF_8));
        }
        File apk = File.createTempFile("game", ".apk");
        try (FileOutputStream f = new FileOutputStream(apk)) {
            f.write(out.toByteArray());
        }
        // The package manager's record is changed in place, so ChannelUtils reads this file as the
        // installed APK.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = apk.getAbsolutePath();
    }

    private static byte[] json(String channel) {
        return ("{\"version\":1,\"SelroVanChannel\":\"" + channel + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    /** The channel in the APK footer is what every request sends. */
    @Test
    public void requestsSendApkChannel() throws Exception {
        // Footer version 1.1, unencrypted.
        installApk(json("store-42"), false, "1.1");
        SdkAdapter.getInstance().init(game);
        // Waits for the server's answers so that the request carrying the channel has been
        // recorded.
        awaitAnswers();
        assertEquals("store-42", server.lastChannel());
    }

    /** An encrypted footer under the manager's key; a saved channel wins; no footer, a market without the channel key or another version gives the default. */
    @Test
    public void encryptedSavedAndDefault() throws Exception {
        // Read by reflection so the payload is encrypted under the same key the manager uses for
        // reading.
        String key = (String) getStatic(ChannelManager.class, "APK_KEY");
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))), new IvParameterSpec(new byte[]{1, 3, 1, 4, 5, 2, 0, 1}));
        // The encrypted flag is set, so the reader has to decrypt the payload before it can find
        // the channel.
        installApk(des.doFinal(json("enc-7")), true, "1.1");
        assertEquals("enc-7", ChannelUtils.getChannel(app));

        // With no footer, the channel saved by the previous read is returned.
        forgetChannel();
        installApk(null, false, null);
        assertEquals("enc-7", ChannelUtils.getChannel(app));

        // With the saved value emptied and no footer, no source is left, so the default is used.
        AccountPrefs.putString(app, AccountPrefs.KEY_SAVED_CHANNEL_NO, "");
        forgetChannel();
        assertEquals("default", ChannelUtils.getChannel(app));

        installPackage("com.yingyonghui.market"); // the market's manifest has no channel meta-data
        AccountPrefs.putString(app, AccountPrefs.KEY_SAVED_CHANNEL_NO, "");
        forgetChannel();
        assertEquals("default", ChannelUtils.getChannel(app));

        forgetChannel();
        // A version 2.0 footer is not read. The saved value stays empty, so the default is not
        // stored as a channel.
        installApk(json("v2"), false, "2.0");
        assertEquals("default", ChannelUtils.getChannel(app));
        assertEquals("", AccountPrefs.getString(app, AccountPrefs.KEY_SAVED_CHANNEL_NO, ""));
    }
}
