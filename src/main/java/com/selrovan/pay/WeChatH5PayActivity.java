/*
 * Runs a web-page payment. The order info URL loads in a WebView, and any non-http link it reaches
 * is handed to an external app. On return, or on back, the user is asked whether payment finished:
 * yes starts an order query, no reports cancel 1002. createIntent must come before each launch,
 * because the callback reaches onCreate only through the static slot it sets.
 */
package com.selrovan.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 微信H5支付: 在 WebView 中打开支付页, 支付页拉起微信; 返回后询问支付结果并查询订单
 */
public class WeChatH5PayActivity extends Activity {
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_ORDER_INFO = "order_info";

    /** 回调无法放入 Intent, 由 createIntent 交给下一个打开的支付页 */
    private static PayCallback pendingCallback;

    private PayCallback callback;
    private String orderId;
    /**
     * Set once an external app was started for a payment link. onResume relies on it to ask only
     * after such a launch.
     */
    private boolean weChatLaunched;
    /**
     * Keeps the result dialog to a single showing, even when both onResume and back trigger it.
     */
    private boolean resultAsked;

    static Intent createIntent(Activity activity, PayOrder order, PayCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(activity, WeChatH5PayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, order.getOrderId());
        intent.putExtra(EXTRA_ORDER_INFO, order.getOrderInfo());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slot is emptied at once, so a later launch that skips createIntent finds no callback
        // and closes.
        callback = pendingCallback;
        pendingCallback = null;
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        if (callback == null) {
            finish();
            return;
        }
        String payUrl = getIntent().getStringExtra(EXTRA_ORDER_INFO);
        // Order info that is not an http or https URL ends as failure 1003 without loading
        // anything.
        if (!payUrl.startsWith("http://") && !payUrl.startsWith("https://")) {
            finishWithResult(new PayResult(orderId, 1003, getString(ResourceUtil.getStringId(this, "pay_result_invalid_mweb_url"))));
            return;
        }

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in the WebView by returning false. Other schemes go to an
                // external app, and returning true consumes the load.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // weixin:// 等由微信打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    weChatLaunched = true;
                    PayLogger.log(WeChatH5PayActivity.this, orderId, "WeChatH5", "LaunchWeChat");
                } catch (ActivityNotFoundException e) {
                    finishWithResult(new PayResult(orderId, 1003, getString(ResourceUtil.getStringId(WeChatH5PayActivity.this, "pay_result_no_installed_wechat"))));
                }
                return true;
            }
        });
        setContentView(webView);
        PayLogger.log(this, orderId, "WeChatH5", "LoadPayUrl");
        webView.loadUrl(payUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信返回
        if (weChatLaunched) {
            askResult();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only shows the result dialog, and after it has been asked,
        // further presses do nothing.
        askResult();
    }

    private void askResult() {
        if (resultAsked || isFinishing()) {
            return;
        }
        resultAsked = true;
        PayResultDialog dialog = new PayResultDialog(this);
        dialog.setListener(new PayResultDialog.ResultListener() {
            @Override
            public void onSuccess(View v) {
                queryOrder();
            }

            @Override
            public void onFailure(View v) {
                PayLogger.log(WeChatH5PayActivity.this, orderId, "WeChatH5", "PayCancel");
                finishWithResult(new PayResult(orderId, 1002, getString(ResourceUtil.getStringId(WeChatH5PayActivity.this, "result_cancel"))));
            }
        });
        dialog.show();
    }

    /**
     * Shows the non-cancellable progress dialog while PayDispatcher queries the order. Both
     * outcomes dismiss it and finish; a query failure becomes a PayResult carrying the
     * PayException code and message.
     */
    private void queryOrder() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(ResourceUtil.getStringId(this, "message_progress_query_order")));
        progressDialog.show();
        PayDispatcher.queryOrder(this, orderId, new QueryCallback() {
            @Override
            public void onQueryResult(PayResult result) {
                progressDialog.dismiss();
                PayLogger.log(WeChatH5PayActivity.this, orderId, "WeChatH5", result.getCode() == 1001 ? "PaySuccess" : "PayFailed:code=" + result.getCode());
                finishWithResult(result);
            }

            @Override
            public void onQueryFailed(PayException exception) {
                progressDialog.dismiss();
                PayLogger.log(WeChatH5PayActivity.this, orderId, "WeChatH5", "QueryFailed:code=" + exception.getCode() + "&message=" + exception.getMessage());
                finishWithResult(new PayResult(orderId, exception.getCode(), exception.getMessage()));
            }
        });
    }

    private void finishWithResult(PayResult result) {
        // The callback is taken and cleared before it is called, so any second call still finishes
        // the screen but reports nothing again.
        PayCallback payCallback = callback;
        callback = null;
        if (payCallback != null) {
            payCallback.onResult(result);
        }
        finish();
    }
}
