/*
 * Shows one URL, passed as an argument at creation, in a WebView and keeps all navigation inside
 * it. Page start and finish events go to the host activity when it implements WebViewCallback. The
 * back key walks the WebView history before the host handles it. onViewCreated configures and
 * loads the view, and onDestroyView detaches and destroys it, so the WebView lives as long as the
 * fragment's view.
 */
package app.ui.fragment;

import app.support.ResourceUtils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrovan.support.v4.app.Fragment;
import com.selrovan.support.v4.app.FragmentActivity;

public class WebViewFragment extends Fragment {
    private static final String URL_ARG_KEY = "EXTRA_WEB_FRAGMENT_URL";

    private WebView webView;
    private String url;

    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL_ARG_KEY, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private WebViewCallback getCallback() {
        FragmentActivity activity = getActivity();
        if (activity instanceof WebViewCallback) {
            return (WebViewCallback) activity;
        }
        return null;
    }

    /** The settings every SDK web page uses (also YYHWebActivity's). */
    @SuppressLint("SetJavaScriptEnabled")
    public static void applySettings(WebView webView) {
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void setupWebView() {
        // A transparent background lets the layout behind show through until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        applySettings(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // The back key is consumed only on ACTION_DOWN when there is history. Otherwise
                // false is returned and the key reaches the activity's own back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (goBack()) {
                        return true;
                    }
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The callback is looked up on every event rather than cached, so it is used only
                // while the fragment is attached to a host that implements it.
                WebViewCallback callback = getCallback();
                if (callback != null) {
                    callback.onPageLoadFinished();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebViewCallback callback = getCallback();
                if (callback != null) {
                    callback.onPageLoadStarted();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView and true is returned, so navigation
                // stays inside the fragment instead of going to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is read in onCreate so it is ready before onViewCreated loads it; a fragment
        // built without newInstance has null arguments here.
        url = getArguments().getString(URL_ARG_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "yyh_fragment_webview"), container, false);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The WebView is removed from its parent so it leaves the view tree, then stopLoading
            // and removeAllViews end its work before destroy releases it.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yyh_webview_fragment_content"));
        setupWebView();
        webView.loadUrl(url);
    }

    public interface WebViewCallback {
        void onPageLoadFinished();

        void onPageLoadStarted();
    }

}
