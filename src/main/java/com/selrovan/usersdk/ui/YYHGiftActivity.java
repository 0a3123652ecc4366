/*
 * Shows the signed-in user's list of gifts and lets the user claim and copy gift codes. loadGifts
 * sends one list request and fills a GiftListAdapter, or shows the empty view when nothing comes
 * back; in demo mode, sample entries replace an empty list. The adapter calls back into
 * onOperateClick to request a code and into onCopyClick to copy it. Claim results are written
 * straight into the ActivityGift objects held by the adapter, followed by a refresh.
 */
package com.selrovan.usersdk.ui;

import sdk.ui.adapter.GiftListAdapter;
import app.request.ActivityCodeRequest;
import app.request.ActivityListRequest;
import app.request2.ResponseCallback;
import app.support.ToastUtils;
import app.support.ResourceUtils;
import app.account.AccountManager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.ActivityGift;
import com.selrovan.usersdk.model.GiftPage;
import com.selrovan.usersdk.model.GiftCodeResult;
import com.selrovan.usersdk.model.ApiResponse;

import java.util.ArrayList;

public class YYHGiftActivity extends BaseActivity implements GiftListAdapter.OnGiftActionListener {
    /**
     * A null context is ignored. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
     * for startActivity to succeed.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, YYHGiftActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ListView giftListView;
    private ViewGroup emptyView;
    private GiftListAdapter adapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login there is no ticket for the requests, so the screen closes before any
        // layout is set.
        if (!AccountManager.isLoggedIn()) {
            finish();
            return;
        }
        setContentView(ResourceUtils.getLayoutId(getBaseContext(), "yyh_activity_gift"));
        initViews();
        loadGifts();
    }

    private void initViews() {
        findViewById(ResourceUtils.getViewId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                YYHGiftActivity.this.finish();
            }
        });

        giftListView = (ListView) findViewById(ResourceUtils.getViewId(this, "yyh_list_gift_content"));

        emptyView = (ViewGroup) findViewById(ResourceUtils.getViewId(this, "yyh_layout_gift_empty"));
    }

    private void loadGifts() {
        showLoading();
        final Account account = AccountManager.getAccount();
        final String ticket = account.ticket;
        // Requests the gift list for this package with the arguments 0 and 20, using the account's
        // ticket. Both callbacks dismiss the loading indicator first.
        new ActivityListRequest(this, ticket, getPackageName(), 0, 20, new ResponseCallback() {
            @Override public void onSuccess(String content) {
                dismissProgress();
                ApiResponse<GiftPage> response = GiftPage.parseResponse(content);
                // Demo mode fills in 16 sample gifts only when the parsed page exists but its list
                // is null or empty.
                if (ToastUtils.isDemoMode(YYHGiftActivity.this) && response != null && response.data != null) {
                    if (response.data.gifts == null || response.data.gifts.size() == 0) {
                        response.data.gifts = new ArrayList<ActivityGift>();
                        for (int i = 0; i < 16; i++) {
                            response.data.gifts.add(ActivityGift.createSample(i));
                        }
                    }
                }
                // The adapter is created only for a non-empty list, so it stays null on an empty
                // or failed load; the empty view covers both cases.
                if (response != null && response.data != null && response.data.gifts != null && response.data.gifts.size() > 0) {
                    adapter = new GiftListAdapter(response.data.gifts, YYHGiftActivity.this);
                    giftListView.setAdapter(adapter);
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onFailure(Exception e) {
                dismissProgress();
                e.printStackTrace();
                emptyView.setVisibility(View.VISIBLE);
            }
        }).send();
    }

    /** 请求激活码 */
    @Override public void onOperateClick(final int position, final ActivityGift gift) {
        // A code is requested only when the gift has no grant, status 0 and stock left.
        // isClaiming must also be false, because it marks a request in flight. It is set before
        // the request so repeat taps are ignored.
        if ((gift.grantUserId <= 0) && gift.status == 0 && gift.leftCount > 0 && !gift.isClaiming) {
            gift.isClaiming = true;
            adapter.notifyDataSetChanged();

            final Account account = AccountManager.getAccount();
            String ticket = account.ticket;
            new ActivityCodeRequest(this, ticket, getPackageName(), gift.giftId, new ResponseCallback() {
                @Override public void onSuccess(String content) {
                    // Looks up the gift again by position so the refreshed adapter item is
                    // updated, and resets isClaiming before any result is checked so that every
                    // outcome re-enables the button.
                    final ActivityGift gift = (ActivityGift) adapter.getItem(position);
                    if (gift == null) return;
                    gift.isClaiming = false;
                    adapter.notifyDataSetChanged();

                    ApiResponse<GiftCodeResult> response = GiftCodeResult.parseResponse(content);
                    if (response == null || !response.isSuccess()) {
                        String msg = response == null || TextUtils.isEmpty(response.getMessage()) ? "获取礼包码失败" : response.getMessage();
                        ToastUtils.showToast(YYHGiftActivity.this, msg);
                        return;
                    }
                    if (response.data == null) {
                        ToastUtils.showToast(YYHGiftActivity.this, "获取礼包码失败");
                        return;
                    }

                    // A resultId of -1 means the request was refused; the server's message is
                    // shown and the gift keeps its state.
                    if (response.data.resultId == -1) {
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast(YYHGiftActivity.this, response.data.message);
                        return;
                    }

                    // A reply for a different gift id is dropped without changing the item.
                    if (gift.giftId != response.data.activityId) return;
                    // The stock count is lowered locally, and setting grantUserId makes the first
                    // claim condition fail, so this gift cannot be claimed again.
                    gift.leftCount -= 1;
                    gift.code = response.data.code;
                    gift.codeId = response.data.codeId;
                    gift.grantUserId = response.data.grantUserId;
                    adapter.notifyDataSetChanged();
                }

                // The flag is cleared on failure too; otherwise the gift would stay marked as
                // claiming and further taps would be ignored.
                @Override public void onFailure(Exception e) {
                    final ActivityGift gift = (ActivityGift) adapter.getItem(position);
                    if (gift != null) {
                        gift.isClaiming = false;
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast(YYHGiftActivity.this, "获取礼包码失败");
                }
            }).send();
        }
    }

    /** 复制激活码到剪贴板 */
    @Override public void onCopyClick(int position, ActivityGift gift) {
        // A missing clipboard service skips the copy, but the confirmation toast is still shown.
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (manager != null) {
            ClipData clip = ClipData.newPlainText(null, gift.code);
            manager.setPrimaryClip(clip);
        }
        ToastUtils.showToast(this, "已复制礼包码"+ gift.code + "至粘贴板");
    }
}
