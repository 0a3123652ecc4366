package com.quicksdk.apiadapter.selrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.widget.ListView;

import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.account.AccountManager;

public class UserAdapterTest extends AdapterTestBase {

    @Test
    public void login() {
        int uid = server.addAccount("player1", "secret1");
        assertNull(UserAdapter.getInstance().getUserInfo(game));
        assertEquals("login:success:" + uid + ":player1:" + server.ticketOf("player1"), login("player1", "secret1"));
        assertEquals(String.valueOf(uid), UserAdapter.getInstance().getUserInfo(game).getUID());
    }

    @Test
    public void closingTheLoginScreenCancels() {
        SdkAdapter.getInstance().init(game);
        UserAdapter.getInstance().login(game);
        YYHLoginActivity login = nextStarted(YYHLoginActivity.class);
        click(login, "yyh_layout_login_close");
        assertEquals("[init:success, login:cancel]", events.toString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedSavedTicketFailsWithTheServerMessage() {
        server.addAccount("player1", "secret1");
        login("player1", "secret1");
        server.expireTicket("player1");
        UserAdapter.getInstance().login(game);
        nextStarted(YYHLoginActivity.class);
        assertEquals("login:failed:login response message is 登录已过期,请重新登录", waitForEvent("login:failed"));
    }

    @Test
    public void logoutTellsTheServerAndReportsOnce() {
        server.addAccount("player1", "secret1");
        login("player1", "secret1");
        waitFor("online session", () -> server.isOnline("player1"));
        UserAdapter.getInstance().logout(game);
        UserAdapter.getInstance().logout(game);
        waitFor("offline session", () -> !server.isOnline("player1"));
        assertEquals(1, events.stream().filter(e -> e.startsWith("logout:")).count());
        assertEquals("logout:success", events.get(events.size() - 1));
        assertNull(UserAdapter.getInstance().getUserInfo(game));
        assertTrue(TextUtils.isEmpty(AccountManager.getSavedTicket(game)));
    }

    @Test
    public void littleAccountPickedInTheCentreSwitches() {
        int uid = server.addAccount("player1", "secret1");
        int vice = server.addViceAccount(uid, "little one");
        login("player1", "secret1");
        ExtendAdapter.getInstance().callFunction(game, 102);
        YYHCenterActivity centre = nextStarted(YYHCenterActivity.class);
        click(centre, "yyh_layout_center_switch_account");
        ListView list = (ListView) view(ShadowDialog.getLatestDialog(), "yyh_list_little_dialog_content");
        waitFor("little accounts", () -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("switch:success:" + vice + ":vice_" + vice + ":" + server.ticketOf("vice_" + vice),
                waitForEvent("switch:"));
        assertEquals(String.valueOf(vice), UserAdapter.getInstance().getUserInfo(game).getUID());
    }
}
