/*
 * Covers login through the market client, depending only on what the shadow package manager
 * resolves. When nothing handles the client's login intent, the third-party login link shows a
 * DownloadDialog. When the intent resolves, opening the login activity starts it for a result, and
 * the tests feed answers back through the Robolectric ShadowActivity. The last test keeps the
 * market package installed but stops the login intent resolving, which brings up the update
 * variant of the dialog. Outcomes are read from dialog texts, started intents, the login event
 * string and whether the activity is finishing.
 */
package account.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.selrovan.usersdk.ui.YYHLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import sdktest.HostTestBase;

public class DownloadDialogTest extends HostTestBase {

    /**
     * Package name used both as the handler of the explicit login intent and as the plain
     * installed package in the update case.
     */
    private static final String MARKET = "com.yingyonghui.market";

    /** Client not installed: the third-party login offers the download; its button opens the site, or says it cannot. */
    @Test
    public void clientNotInstalledOffersDownload() {
        YYHLoginActivity login = openLogin();
        click(login, "yyh_text_login_thirdPartyLogin");
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof DownloadDialog);
        assertEquals(string("yyh_text_download_title_login"), text(dialog, "yyh_text_download_dialog_title"));
        assertEquals(string("yyh_btn_download_operate_login"), text(dialog, "yyh_button_download_dialog_submit"));
        // With no handler for the site, the submit button shows the jump-failed toast and still
        // closes the dialog.
        click(dialog, "yyh_button_download_dialog_submit");
        assertEquals(string("yyh_toast_download_jump_failed"), toast());
        assertFalse(dialog.isShowing());

        // Registering a browser for this URL makes the same button start an activity. Only the
        // intent data is compared.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.market.example/"));
        handledBy(browse, "com.browser");
        // The link raises a fresh dialog each time, which latestDialog then returns.
        click(login, "yyh_text_login_thirdPartyLogin");
        click(latestDialog(), "yyh_button_download_dialog_submit");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(browse.getData(), started.getData());
    }

    /** With the client installed the login goes to it; its answer with a ticket logs in. */
    @Test
    public void clientAnswerLogsIn() {
        int uid = server.addAccount("player9", "secret9");
        installClient();
        YYHLoginActivity login = openLogin();
        // With the client installed, opening the login starts the client's login action straight
        // away, without any click.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.yingyonghui.market.intent.action.LOGIN", asked.intent.getAction());
        // The ticket travels in the RETURN_STRING_TICKET extra. It comes from the server so that
        // the SDK can resolve it to player9.
        Intent answer = new Intent().putExtra("RETURN_STRING_TICKET", server.ticketOf("player9"));
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        assertEquals("login:success:" + uid + ":player9:" + server.ticketOf("player9"), waitForEvent("login:"));
    }

    /** The client's other answers: cancelled, and no ticket; an old market without client login asks for an update, and closing it cancels the login. */
    @Test
    public void clientCancelNoTicketAndUpdate() {
        installClient();
        YYHLoginActivity login = openLogin();
        // RESULT_CANCELED with no data ends the login as cancelled and finishes the activity.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("login:cancel", waitForEvent("login:"));
        assertTrue(login.isFinishing());

        events.clear();
        login = openLogin();
        // RESULT_OK with an empty intent carries no ticket and gives the generic login-failed
        // message.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("login:failed:" + string("yyh_message_login_failed"), waitForEvent("login:"));

        // The login intent no longer resolves while the market package is still installed, which
        // produces the update title instead of the login one.
        pm().removeResolveInfosForIntent(loginIntent(), MARKET);
        installPackage(MARKET);
        login = openLogin();
        Dialog dialog = latestDialog();
        assertEquals(string("yyh_text_download_title_update"), text(dialog, "yyh_text_download_dialog_title"));
        click(dialog, "yyh_layout_download_dialog_close");
        // Runs pending main-looper work so that the close handling completes before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        // contains is used instead of waitForEvent because events still holds the failed answer
        // from the previous step.
        assertTrue(events.contains("login:cancel"));
    }

    private void installClient() {
        handledBy(loginIntent(), MARKET);
    }

    /**
     * Made explicit to the market package, so it resolves only after handledBy registers that
     * package for it.
     */
    private static Intent loginIntent() {
        return new Intent("com.yingyonghui.market.intent.action.LOGIN").setPackage(MARKET);
    }

    private static ShadowPackageManager pm() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }
}
