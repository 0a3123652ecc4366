/*
 * Checks the gift page opened from the account centre: listing gifts, claiming and copying a code,
 * a gift not yet begun, the empty hint and the debug-mode samples. Gifts are added to the test
 * server with a package name, title, content, start and end times and codes. Only gifts for the
 * game's own package are expected on the page.
 */
package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.yyh.sdk.YYHSDKAPI;

import org.junit.Test;

import sdktest.PlayerTestBase;

public class YYHGiftActivityTest extends PlayerTestBase {

    /**
     * One hour in milliseconds, used to place a gift's window around the current time.
     */
    private static final long HOUR = 3600_000L;

    /** The centre's gift page lists the game's gifts, claims a code and copies it. */
    @Test
    public void claimsAndCopiesCode() {
        long now = System.currentTimeMillis();
        // Two codes make the remaining count 2, and the gift for the other package must not be
        // listed.
        server.addGift(game.getPackageName(), "新手礼包", "金币x100", now - HOUR, now + HOUR, "CODE-A", "CODE-B");
        server.addGift("other.game", "别家礼包", "", now - HOUR, now + HOUR, "X");
        initAndLogin();
        click(openCenter(), "yyh_layout_center_gift");
        YYHGiftActivity gifts = nextStarted(YYHGiftActivity.class);
        ListView list = (ListView) view(gifts, "yyh_list_gift_content");
        // The adapter is set once the list arrives, so it is polled.
        waitFor("gift list", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = firstRow(list);
        assertEquals("新手礼包", text(row, "yyh_text_gift_item_title"));
        assertEquals("剩余：2", text(row, "yyh_text_gift_item_left_num"));
        assertEquals("领取", text(row, "yyh_btn_gift_item_operate"));
        // Claiming hands out the first code, CODE-A, and the count drops to 1, so rows are looked
        // up again after the update.
        view(row, "yyh_btn_gift_item_operate").performClick();
        waitFor("code", () -> "CODE-A".equals(text(firstRow(list), "yyh_text_gift_item_code")));
        View claimed = firstRow(list);
        assertEquals("已领取", text(claimed, "yyh_btn_gift_item_operate"));
        assertEquals("剩余：1", text(claimed, "yyh_text_gift_item_left_num"));
        // The copy area puts the code on the clipboard and toasts it.
        view(claimed, "yyh_layout_gift_item_copyArea").performClick();
        ClipboardManager clipboard = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-A", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitForToast("已复制礼包码CODE-A至粘贴板");
    }

    /** A gift not begun shows so; an empty list shows its hint (samples in debug mode). */
    @Test
    public void notBegunAndEmpty() {
        long now = System.currentTimeMillis();
        initAndLogin();
        YYHCenterActivity center = openCenter();
        click(center, "yyh_layout_center_gift");
        YYHGiftActivity demo = nextStarted(YYHGiftActivity.class);
        ListView samples = (ListView) view(demo, "yyh_list_gift_content");
        waitFor("samples", () -> samples.getAdapter() != null);
        // In debug mode the page shows 16 samples instead of the server's gifts.
        assertEquals(16, samples.getAdapter().getCount());

        // With debug mode off and no gifts for the game on the server, the empty hint shows.
        YYHSDKAPI.setDebugModel(false);
        click(center, "yyh_layout_center_gift");
        YYHGiftActivity empty = nextStarted(YYHGiftActivity.class);
        waitFor("empty hint", () -> view(empty, "yyh_layout_gift_empty").getVisibility() == View.VISIBLE);

        // A gift starting an hour from now shows not begun on both the button and the count, and
        // it has no copy area.
        server.addGift(game.getPackageName(), "预约礼包", "", now + HOUR, now + 2 * HOUR, "LATER");
        click(center, "yyh_layout_center_gift");
        YYHGiftActivity gifts = nextStarted(YYHGiftActivity.class);
        ListView list = (ListView) view(gifts, "yyh_list_gift_content");
        waitFor("gift list", () -> list.getAdapter() != null);
        assertEquals(View.GONE, view(gifts, "yyh_layout_gift_empty").getVisibility());
        View row = firstRow(list);
        assertEquals("未开始", text(row, "yyh_btn_gift_item_operate"));
        assertEquals("剩余：未开始", text(row, "yyh_text_gift_item_left_num"));
        assertEquals(View.GONE, view(row, "yyh_layout_gift_item_copyArea").getVisibility());
    }
}
