package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quicksdk.apiadapter.selrovan.SdkAdapter;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;

import app.account.AccountManager;
import sdktest.HostTestBase;

public class YYHLoginActivityTest extends HostTestBase {

    /** A login saved earlier logs in again with its ticket, without the form; a long ticket is kept whole. */
    @Test
    public void savedTicketLogsIn() {
        int uid = server.addAccount("player1", "secret1");
        passwordLogin(openLogin(), "player1", "secret1");
        String first = waitForEvent("login:");
        events.clear();
        YYHLoginActivity login = openLogin();
        // No submit button on the screen shows the saved ticket logged in without ever building
        // the form.
        assertNull(view(login, "yyh_button_login_submit"));
        // Logging in with the ticket reports the same event, with the same uid, name and token, as
        // the password login that saved it.
        assertEquals(first, waitForEvent("login:"));
        assertEquals("login:success:" + uid + ":player1:" + server.ticketOf("player1"), first);
        // Three tickets joined give a value three times as long as any real one; it must read back
        // unchanged.
        String longTicket = server.ticketOf("player1") + server.ticketOf("player1") + server.ticketOf("player1");
        AccountManager.saveTicket(login, longTicket);
        assertEquals(longTicket, AccountManager.getSavedTicket(login));
    }

    /** An expired ticket and an unreachable server both end in the form, each reported; the expired ticket is dropped. */
    @Test
    public void refusedTicketFallsBackToForm() {
        server.addAccount("player1", "secret1");
        passwordLogin(openLogin(), "player1", "secret1");
        waitForEvent("login:success");
        server.expireTicket("player1");
        events.clear();
        YYHLoginActivity login = openLogin();
        // The server's own message reaches the host's notifier word for word.
        assertEquals("login:failed:login response message is 登录已过期,请重新登录", waitForEvent("login:"));
        assertNotNull(view(login, "yyh_button_login_submit"));
        // A refused ticket is removed, so the next start goes straight to the form.
        assertNull(AccountManager.getSavedTicket(login));

        passwordLogin(login, "player1", "secret1");
        waitForEvent("login:success");
        server.stop();
        events.clear();
        login = openLogin();
        // With the server stopped there is no server message, so the host gets the SDK's own
        // string resource.
        assertEquals("login:failed:" + string("yyh_message_login_failed"), waitForEvent("login:"));
        assertNotNull(view(login, "yyh_button_login_submit"));
    }

    /** A missing game config value fails init (a non-numeric app id: SdkAdapterTest); an app id of 0 or no app key is refused at login. */
    @Test
    public void badConfig() {
        AppConfig config = AppConfig.getInstance();
        config.setConfigValue("screenOrientation", null);
        SdkAdapter.getInstance().init(game);
        // Index 0 holds, because newGameProcess cleared the events before the test began.
        assertTrue(events.get(0).startsWith("init:failed:"));

        config.setConfigValue("screenOrientation", "portrait");
        config.setConfigValue("channel_app_id", "0");
        YYHLoginActivity login = openLogin();
        // Index 2: the failed init, then the init openLogin runs itself (its initDone was still
        // false), then this login.
        assertEquals("login:failed:invalid appId", events.get(2));
        assertTrue(login.isFinishing());
        config.setConfigValue("channel_app_id", "1001");
        config.setConfigValue("channel_app_key", null);
        SdkAdapter.getInstance().init(game);
        openLogin();
        // Index 4: the init at the line above gave index 3; openLogin does not init again.
        assertEquals("login:failed:invalid appKey", events.get(4));
    }
}
