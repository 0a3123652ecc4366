package com.selrovan.usersdk.ui;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yyh.sdk.YYHSDKAPI;

import org.junit.Test;

import app.support.ResourceUtils;

public class YYHGiftActivityTest extends CenterTestBase {

    private static final long HOUR = 3600_000L;

    /** Job 5: the centre's gift page lists the game's gifts, claims a code and copies it. */
    @Test
    public void claimsAndCopiesCode() {
        long now = System.currentTimeMillis();
        server.addGift(game.getPackageName(), "新手礼包", "金币x100", now - HOUR, now + HOUR, "CODE-A", "CODE-B");
        server.addGift("other.game", "别家礼包", "", now - HOUR, now + HOUR, "X");
        login("player1", "secret1", null);
        click(openCenter(), "yyh_layout_center_gift");
        YYHGiftActivity gifts = nextStarted(YYHGiftActivity.class);
        ListView list = (ListView) view(gifts, "yyh_list_gift_content");
        waitFor("gift list", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list);
        assertEquals("新手礼包", text(row, "yyh_text_gift_item_title"));
        assertEquals("剩余：2", text(row, "yyh_text_gift_item_left_num"));
        assertEquals("领取", text(row, "yyh_btn_gift_item_operate"));
        find(row, "yyh_btn_gift_item_operate").performClick();
        waitFor("code", () -> "CODE-A".equals(text(row(list), "yyh_text_gift_item_code")));
        View claimed = row(list);
        assertEquals("已领取", text(claimed, "yyh_btn_gift_item_operate"));
        assertEquals("剩余：1", text(claimed, "yyh_text_gift_item_left_num"));
        find(claimed, "yyh_layout_gift_item_copyArea").performClick();
        ClipboardManager clipboard = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-A", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitToast("已复制礼包码CODE-A至粘贴板");
    }

    /** Job 5 branches: a gift not begun shows so; an empty list shows its hint (samples in debug mode). */
    @Test
    public void notBegunAndEmpty() {
        long now = System.currentTimeMillis();
        login("player1", "secret1", null);
        YYHCenterActivity center = openCenter();
        click(center, "yyh_layout_center_gift");
        YYHGiftActivity demo = nextStarted(YYHGiftActivity.class);
        ListView samples = (ListView) view(demo, "yyh_list_gift_content");
        waitFor("samples", () -> samples.getAdapter() != null);
        assertEquals(16, samples.getAdapter().getCount());

        YYHSDKAPI.setDebugModel(false);
        click(center, "yyh_layout_center_gift");
        YYHGiftActivity empty = nextStarted(YYHGiftActivity.class);
        waitFor("empty hint", () -> view(empty, "yyh_layout_gift_empty").getVisibility() == View.VISIBLE);

        server.addGift(game.getPackageName(), "预约礼包", "", now + HOUR, now + 2 * HOUR, "LATER");
        click(center, "yyh_layout_center_gift");
        YYHGiftActivity gifts = nextStarted(YYHGiftActivity.class);
        ListView list = (ListView) view(gifts, "yyh_list_gift_content");
        waitFor("gift list", () -> list.getAdapter() != null);
        assertEquals(View.GONE, view(gifts, "yyh_layout_gift_empty").getVisibility());
        View row = row(list);
        assertEquals("未开始", text(row, "yyh_btn_gift_item_operate"));
        assertEquals("剩余：未开始", text(row, "yyh_text_gift_item_left_num"));
        assertEquals(View.GONE, find(row, "yyh_layout_gift_item_copyArea").getVisibility());
    }

    private static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    private static View find(View row, String name) {
        return row.findViewById(ResourceUtils.getViewId(row.getContext(), name));
    }

    private static String text(View row, String name) {
        return ((TextView) find(row, name)).getText().toString();
    }
}
