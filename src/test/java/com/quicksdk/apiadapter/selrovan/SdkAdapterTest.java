/*
 * Checks that SdkAdapter.init copies the host's AppConfig values into YYHSDKAPI.cpInfo and reports
 * the outcome as a single init event.
 */
package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;

import com.quicksdk.utility.AppConfig;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Test;

import sdktest.HostTestBase;

public class SdkAdapterTest extends HostTestBase {

    @Test
    public void initHandsTheHostConfigToTheUserSdk() {
        // Mixed-case Landscape maps to the sensor-landscape orientation.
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
        // The app id must parse as a number, and the parse exception's message reaches the failure
        // event unchanged.
        AppConfig.getInstance().setConfigValue("channel_app_id", "app-1");
        SdkAdapter.getInstance().init(game);
        assertEquals("[init:failed:For input string: \"app-1\"]", events.toString());
    }
}
