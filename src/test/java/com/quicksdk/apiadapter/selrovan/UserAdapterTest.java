/*
 * Covers the user adapter's cancel and logout paths, judged by the events list, the server's
 * session state and the ticket saved on the device.
 */
package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.Test;

import app.account.AccountManager;
import sdktest.PlayerTestBase;

public class UserAdapterTest extends PlayerTestBase {

    @Test
    public void closingTheLoginScreenCancels() {
        YYHLoginActivity login = openLogin();
        click(login, "yyh_layout_login_close");
        // The close button reports only a cancel, which follows the init event.
        assertEquals("[init:success, login:cancel]", events.toString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutTellsTheServerAndReportsOnce() {
        initAndLogin();
        // The server must first see the session online, so that the offline wait below proves the
        // logout reached it.
        waitFor("online session", () -> server.isOnline("player1"));
        UserAdapter.getInstance().logout(game);
        // The second logout must not add a second logout event.
        UserAdapter.getInstance().logout(game);
        waitFor("offline session", () -> !server.isOnline("player1"));
        assertEquals(1, events.stream().filter(e -> e.startsWith("logout:")).count());
        assertEquals("logout:success", events.get(events.size() - 1));
        assertNull(UserAdapter.getInstance().getUserInfo(game));
        // Logout also clears the saved ticket.
        assertTrue(TextUtils.isEmpty(AccountManager.getSavedTicket(game)));
    }
}
