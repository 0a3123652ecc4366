package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.selrovan.support.v4.view.ViewPager;

import org.junit.Test;

import account.ui.dialog.DownloadDialog;
import app.support.ResourceUtils;

public class YYHRecordActivityTest extends CenterTestBase {

    /** Job 6: the records page shows income and payment pages; page loads drive its progress. */
    @Test
    public void showsIncomeAndPaymentPages() {
        login("player1", "secret1", null);
        click(openCenter(), "yyh_layout_center_bill");
        YYHRecordActivity records = nextStarted(YYHRecordActivity.class);
        WebView income = shownPage(records);
        String url = shadowOf(income).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://events.example/backend-web/payOrder/list?type=income&username=player1&secretKey="));

        shadowOf(income).getWebViewClient().onPageStarted(income, url, null);
        Dialog progress = latestDialog();
        assertTrue(progress.isShowing());
        shadowOf(income).getWebViewClient().onPageFinished(income, url);
        assertFalse(progress.isShowing());

        click(records, "yyh_radio_record_out");
        WebView payment = shownPage(records);
        assertTrue(shadowOf(payment).getLastLoadedUrl().contains("?type=payment&username=player1&secretKey="));
    }

    /** Job 6: FAQ, contact and the ticket (coupon) page open the web screen; the ticket page's result reloads the wallet. */
    @Test
    public void opensWebPages() {
        login("player1", "secret1", null);
        YYHCenterActivity center = openCenter();
        click(center, "yyh_layout_center_faq");
        assertWebPage("常见问题", "http://huodong.example/backend-web/question/answer/list");
        click(center, "yyh_layout_center_contact_us");
        assertWebPage("联系客服", "http://huodong.example/backend-web/contact/page");

        waitFor("balance", () -> shown(center, "yyh_text_center_balance").equals("0.0 应用豆"));
        click(center, "yyh_layout_center_coupon");
        Intent ticket = shadowOf(center).peekNextStartedActivityForResult().intent;
        assertWebPage("豆券兑换", "http://api.example/ticket/client/player1?token=");
        server.creditBeans("player1", 500);
        shadowOf(center).receiveResult(ticket, Activity.RESULT_OK, null);
        waitFor("balance reloaded", () -> shown(center, "yyh_text_center_balance").equals("5.0 应用豆"));

        click(center, "yyh_layout_center_forum");
        assertTrue(latestDialog() instanceof DownloadDialog);
    }

    /** The started web screen shows the title and loads a URL beginning with the given one. */
    private void assertWebPage(String title, String url) {
        YYHWebActivity web = nextStarted(YYHWebActivity.class);
        assertEquals(title, shown(web, "yyh_text_webview_activity_title"));
        String loaded = shadowOf((WebView) view(web, "yyh_webview_activity_content")).getLastLoadedUrl();
        assertTrue(loaded, loaded.trim().startsWith(url));
    }

    private static WebView shownPage(YYHRecordActivity records) {
        ViewPager pager = (ViewPager) view(records, "yyh_viewpager_record");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE) {
                return (WebView) page.findViewById(ResourceUtils.getViewId(records, "yyh_webview_fragment_content"));
            }
        }
        throw new AssertionError("no page shown");
    }
}
