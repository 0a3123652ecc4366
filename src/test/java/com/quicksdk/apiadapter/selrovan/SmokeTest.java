package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.Test;

import app.support.ResourceUtils;
import sdktest.HostTestBase;

public class SmokeTest extends HostTestBase {

    @Test
    public void initAndLogin() {
        int uid = server.addAccount("player1", "secret1");
        SdkAdapter.getInstance().init(game);
        assertEquals("init:success", events.get(0));
        UserAdapter.getInstance().login(game);
        YYHLoginActivity login = nextStarted(YYHLoginActivity.class);
        login.findViewById(ResourceUtils.getViewId(login, "yyh_text_login_switchNormalLogin")).performClick();
        ((EditText) login.findViewById(ResourceUtils.getViewId(login, "yyh_edit_login_username"))).setText("player1");
        ((EditText) login.findViewById(ResourceUtils.getViewId(login, "yyh_edit_login_password"))).setText("secret1");
        login.findViewById(ResourceUtils.getViewId(login, "yyh_button_login_submit")).performClick();
        String e = waitForEvent("login:");
        assertEquals("login:success:" + uid + ":player1:" + server.ticketOf("player1"), e);
    }
}
