/*
 * Shows the ban rules web page under a text title. The WebView loads a fixed address on create.
 * Back steps through the page history before leaving the screen, and the WebView is destroyed
 * together with the activity.
 */
package com.evranor.icebreaker.view.settings;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;

/**
 * 封禁规则页: 标题栏加规则网页(与设置页"封禁规则"打开的是同一个页面).
 */
public class BanRuleActivity extends BaseActivity {

    private static final String BAN_RULE_URL = "http://image.example-cdn.example/hd/fjgz.html";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_rule);
        // The title fragment is declared in the layout, so it can only be found after
        // setContentView has run.
        TextTitleFragment titleFragment = (TextTitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.ban_rule_title_fragment);
        titleFragment.setTitleLabel("封禁规则");
        webView = (WebView) findViewById(R.id.ban_rule_web);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(BAN_RULE_URL);
    }

    @Override
    public void onBackPressed() {
        // Back goes one page back while the WebView has history; only on the first page does it
        // close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the WebView's resources when the screen goes away; the null check covers a
            // WebView that was never assigned.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public ActivityType getType() {
        // The screen type this activity reports to BaseActivity.
        return ActivityType.ban;
    }
}
