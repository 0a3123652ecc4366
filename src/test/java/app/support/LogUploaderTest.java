/*
 * Checks that every SDK init produces an init log line. The line is sent to the test server when
 * online and appended to a file under the game's external files directory otherwise. online() sets
 * the shadow ConnectivityManager's active network to a connected or disconnected Wi-Fi. Lines kept
 * in the file go out at the next online init, after which the file is deleted.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quicksdk.apiadapter.selrovan.SdkAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import sdktest.PlayerTestBase;

public class LogUploaderTest extends PlayerTestBase {

    private File logFile() {
        return new File(game.getExternalFilesDir(null), "Sample_SDK/Log/log.txt");
    }

    /**
     * The detailed state and the isConnected flag are set together so that both report the same
     * connectivity.
     */
    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    /** Init reports itself to the server while online. */
    @Test
    public void initLogReachesServer() throws Exception {
        SdkAdapter.getInstance().init(game);
        waitFor("init log", () -> !server.logs().isEmpty());
        JSONObject line = new JSONObject(server.logs().get(0));
        assertEquals("init", line.getString("logType"));
        assertEquals(game.getPackageName(), line.getString("packageName"));
        assertEquals(APP_ID, line.getInt("appid"));
    }

    /** Offline lines pile up in the file (both kept) and go out at the next init online; the file is then removed. */
    @Test
    public void offlineLinesKeptThenSent() throws Exception {
        online(false);
        SdkAdapter.getInstance().init(game);
        SdkAdapter.getInstance().init(game);
        // Lines are stored as JSON objects, each followed by a comma. Dropping the final comma and
        // wrapping the text in brackets parses the two lines as an array.
        String kept = new String(Files.readAllBytes(logFile().toPath()), StandardCharsets.UTF_8);
        assertEquals(2, new org.json.JSONArray("[" + kept.replaceAll(",$", "") + "]").length());
        assertTrue(server.logs().isEmpty());

        online(true);
        SdkAdapter.getInstance().init(game);
        // Three lines: the two kept offline plus the one from this init.
        waitFor("all three lines", () -> server.logs().size() == 3);
        waitFor("log file removed", () -> !logFile().exists());
        List<String> logs = server.logs();
        assertTrue(logs.stream().allMatch(l -> l.contains("\"logType\":\"init\"")));
    }

    /** Online but unanswered: the line is kept in the file. */
    @Test
    public void unansweredLineKept() {
        // With the server stopped while still online, the send gets no answer and the line goes to
        // the file instead.
        server.stop();
        SdkAdapter.getInstance().init(game);
        waitFor("line kept", () -> logFile().exists());
        assertTrue(logFile().length() > 0);
    }
}
