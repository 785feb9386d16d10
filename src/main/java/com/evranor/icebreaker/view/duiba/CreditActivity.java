/*
 * Web page host for the points mall, loading the address from the "url" extra. It enables
 * JavaScript and exposes a "creditApp" bridge whose login and share calls are forwarded, on the UI
 * thread, to the static creditsListener. Back navigation walks the page history before leaving the
 * activity.
 */
package com.evranor.icebreaker.view.duiba;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;

/**
 * 积分商城网页, 地址在intent的"url"里. 页面通过js对象"creditApp"请求登录或分享, 交给creditsListener处理.
 */
public class CreditActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";

    /**
     * 由打开商城的页面设置
     */
    public static CreditsListener creditsListener;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // JavaScript must be on for the page to reach the "creditApp" bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new CreditBridge(), "creditApp");
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no url extra, nothing is loaded and the activity shows an empty page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is
        // nothing to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected boolean showTopNotify() {
        return false;
    }

    @Override
    public ActivityType getType() {
        // 积分商城不在ActivityType中
        return null;
    }

    /**
     * js调用在后台线程, 转到主线程再回调
     */
    class CreditBridge {
        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        // The current page address goes to the listener, which is read on the UI
                        // thread at the time of the call. If it is null, the click does nothing.
                        creditsListener.onLoginClick(webView, webView.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void share(final String shareUrl, final String shareThumbnail, final String shareTitle,
                          final String shareSubtitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        // The four strings come straight from the page script and are passed on
                        // unchanged.
                        creditsListener.onShareClick(webView, shareUrl, shareThumbnail, shareTitle, shareSubtitle);
                    }
                }
            });
        }
    }

    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle,
                          String shareSubtitle);

        void onLoginClick(WebView webView, String currentUrl);
    }
}
