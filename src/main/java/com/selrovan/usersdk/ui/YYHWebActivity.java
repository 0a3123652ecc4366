/*
 * Web page screen with a title bar and a WebView; the URL and title arrive as intent extras. Links
 * open inside the same WebView, and the hardware back key walks the page history before closing.
 * An empty or missing title falls back to a default string resource.
 */
package com.selrovan.usersdk.ui;

import app.support.ResourceUtils;
import app.ui.fragment.WebViewFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页 Activity：标题栏（返回、标题）加一个 WebView。
 */
public class YYHWebActivity extends BaseActivity {
    private static final String URL_EXTRA = "EXTRA_WEB_URL";
    private static final String TITLE_EXTRA = "EXTRA_WEB_TITLE";

    private WebView webView;

    private static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, YYHWebActivity.class);
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(TITLE_EXTRA, title);
        return intent;
    }

    /**
     * A null context is ignored. A non-Activity context, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launch(Context context, String url, String title) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(context, url, title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The page answers RESULT_OK whenever it was opened, so the caller refreshes what the page may
     * have changed.
     */
    public static void launchForResult(Activity activity, String url, String title, int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(createIntent(activity, url, title), requestCode);
    }

    private void setupWebView() {
        // setupWebView uses the webView field, so it must run after the field is assigned in
        // onCreate.
        WebViewFragment.applySettings(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, including non-http schemes, is loaded in this view rather than
                // handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "yyh_activity_webview"));
        // The result is set before anything else, so every way of closing, including both back
        // buttons, returns RESULT_OK.
        setResult(RESULT_OK);

        String url = getIntent().getStringExtra(URL_EXTRA);
        String title = getIntent().getStringExtra(TITLE_EXTRA);

        TextView titleView = (TextView) findViewById(ResourceUtils.getViewId(this, "yyh_text_webview_activity_title"));
        titleView.setText(!TextUtils.isEmpty(title) ? title : getString(ResourceUtils.getStringId(this, "yyh_title_webview_default")));

        findViewById(ResourceUtils.getViewId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back closes at once, skipping the page history that the hardware
                // back walks first.
                finish();
            }
        });

        webView = (WebView) findViewById(ResourceUtils.getViewId(this, "yyh_webview_activity_content"));
        setupWebView();
        webView.loadUrl(url);
    }

    /**
     * 返回键先回退网页历史，没有历史时关闭页面
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
