package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.quicksdk.utility.AppConfig;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Test;

public class SdkAdapterTest extends AdapterTestBase {

    @Test
    public void initHandsTheHostConfigToTheUserSdk() {
        AppConfig.getInstance().setConfigValue("screenOrientation", "Landscape");
        SdkAdapter.getInstance().init(game);
        assertEquals("[init:success]", events.toString());
        assertEquals(APP_ID, YYHSDKAPI.cpInfo.appId);
        assertEquals(APP_KEY, YYHSDKAPI.cpInfo.appKey);
        assertEquals(server.publicKey(), YYHSDKAPI.cpInfo.publicKey);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, YYHSDKAPI.cpInfo.orientation);
    }

    @Test
    public void nonNumericAppIdFailsInit() {
        AppConfig.getInstance().setConfigValue("channel_app_id", "app-1");
        SdkAdapter.getInstance().init(game);
        assertEquals("[init:failed:For input string: \"app-1\"]", events.toString());
    }

    @Test
    public void exitHidesTheToolbar() {
        server.addAccount("player1", "secret1");
        login("player1", "secret1");
        assertTrue(toolbarShown());
        SdkAdapter.getInstance().exit(game);
        assertFalse(toolbarShown());
        assertEquals("exit:success", events.get(events.size() - 1));
    }
}
