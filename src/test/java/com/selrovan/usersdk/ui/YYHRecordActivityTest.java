/*
 * Tests the web screens opened from the account centre after login. The records page puts an
 * income and a payment WebView in a pager. The test drives each WebView's client callbacks and its
 * key listener directly, so it can see the progress dialog and the back-navigation behaviour. The
 * FAQ, contact and coupon tiles start YYHWebActivity, which assertWebPage checks by title and URL
 * prefix. A result returned from the coupon page makes the centre reload its bean balance.
 */
package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import account.ui.dialog.DownloadDialog;
import sdktest.PlayerTestBase;

public class YYHRecordActivityTest extends PlayerTestBase {

    /** The records page shows income and payment pages; page loads drive its progress; back goes back a page. */
    @Test
    public void showsIncomeAndPaymentPages() {
        initAndLogin();
        click(openCenter(), "yyh_layout_center_bill");
        // The bill tile starts the records activity.
        YYHRecordActivity records = nextStarted(YYHRecordActivity.class);
        WebView income = shownWebPage(records);
        String url = shadowOf(income).getLastLoadedUrl();
        // The income page's URL carries the logged-in username and a secretKey query value.
        assertTrue(url, url.startsWith("https://events.example/backend-web/payOrder/list?type=income&username=player1&secretKey="));

        // The client callbacks are called directly: a page start shows the progress dialog and a
        // page finish dismisses it.
        shadowOf(income).getWebViewClient().onPageStarted(income, url, null);
        Dialog progress = latestDialog();
        assertTrue(progress.isShowing());
        shadowOf(income).getWebViewClient().onPageFinished(income, url);
        assertFalse(progress.isShowing());
        // one back press (down and up) goes back one page of the page's history
        for (String page : new String[]{url, url + "&page=2", url + "&page=3"}) {
            shadowOf(income).pushEntryToHistory(page);
        }
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(income, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(income, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(income, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(income).getGoBackInvocations());

        // The "out" radio switches the pager to the payment page.
        click(records, "yyh_radio_record_out");
        WebView payment = shownWebPage(records);
        assertTrue(shadowOf(payment).getLastLoadedUrl().contains("?type=payment&username=player1&secretKey="));
    }

    /** FAQ, contact and the ticket (coupon) page open the web screen; the ticket page's result reloads the wallet. */
    @Test
    public void opensWebPages() {
        initAndLogin();
        YYHCenterActivity center = openCenter();
        click(center, "yyh_layout_center_faq");
        assertWebPage("常见问题", "http://huodong.example/backend-web/question/answer/list");
        click(center, "yyh_layout_center_contact_us");
        assertWebPage("联系客服", "http://huodong.example/backend-web/contact/page");

        // The balance must load first so that the later reload shows a visible change: 0 beans
        // read "0.0" and, after 500 are credited, "5.0".
        waitFor("balance", () -> text(center, "yyh_text_center_balance").equals("0.0 应用豆"));
        click(center, "yyh_layout_center_coupon");
        // peek leaves the coupon intent queued, so assertWebPage's nextStarted can still take it.
        // The kept intent is then used to deliver the result.
        Intent ticket = shadowOf(center).peekNextStartedActivityForResult().intent;
        assertWebPage("豆券兑换", "http://api.example/ticket/client/player1?token=");
        server.creditBeans("player1", 500);
        // A RESULT_OK from the coupon page makes the centre reload its balance.
        shadowOf(center).receiveResult(ticket, Activity.RESULT_OK, null);
        waitFor("balance reloaded", () -> text(center, "yyh_text_center_balance").equals("5.0 应用豆"));

        // The forum tile opens a DownloadDialog instead of a web screen.
        click(center, "yyh_layout_center_forum");
        assertTrue(latestDialog() instanceof DownloadDialog);
    }

    /** The started web screen shows the title and loads a URL beginning with the given one. */
    private void assertWebPage(String title, String url) {
        YYHWebActivity web = nextStarted(YYHWebActivity.class);
        assertEquals(title, text(web, "yyh_text_webview_activity_title"));
        String loaded = shadowOf((WebView) view(web, "yyh_webview_activity_content")).getLastLoadedUrl();
        // The check is a prefix match on the trimmed URL, so any query value appended after the
        // given URL is allowed.
        assertTrue(loaded, loaded.trim().startsWith(url));
    }

    private static WebView shownWebPage(YYHRecordActivity records) {
        return (WebView) view(shownPage(records, "yyh_viewpager_record"), "yyh_webview_fragment_content");
    }
}
