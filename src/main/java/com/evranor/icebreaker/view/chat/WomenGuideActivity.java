/*
 * Shows a guide image in a WebView and a start button that unlocks after a six-second countdown.
 * Tapping it opens a dialog whose two choices both open the main tab page and close this screen;
 * confirm passes a new TabMainParam, cancel passes null.
 */
package com.evranor.icebreaker.view.chat;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.TabMainParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;

public class WomenGuideActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = WomenGuideActivity.class.getSimpleName();

    private WebView webView;
    private TextView textView;

    private String url = "http://image.cdn.example/index/female_firstin.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_women_guide);

        textView = (TextView) findViewById(R.id.tv_women_guide);
        webView = (WebView) findViewById(R.id.web_view_women_guide);

        // These settings fit the wide image to the screen width on load and let the user zoom.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl(url);

        // Counts down 6000 ms in 1000 ms ticks; the remaining time is cut to whole seconds, so
        // 5400 ms shows 5.
        new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                textView.setText("马上开始(" + time + ")");
            }

            public void onFinish() {

                textView.setText("马上开始");
                textView.setEnabled(true);
                textView.setBackgroundResource(R.color.heart_publish_zuanshi);
                // The click listener is attached only when the timer finishes, so taps during the
                // countdown do nothing.
                textView.setOnClickListener(WomenGuideActivity.this);
            }
        }.start();
    }

    @Override
    public ActivityType getType() {
        return ActivityType.women_guide;
    }

    @Override
    public void onClick(View v) {

        // A new dialog is built on each tap of the start button.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);

        dialog.setTitleText("撩聊欢迎您");
        dialog.setContentText("马上匹配用户开始聊天赚钱吗？");
        dialog.setConfirmText("马上开始");
        dialog.setCancelText("先看看");
        dialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                FlowController.launchPage(WomenGuideActivity.this, ActivityType.tab_main, new TabMainParam());
                // The dialog is dismissed before finish so it does not outlive the activity's
                // window.
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                FlowController.launchPage(WomenGuideActivity.this, ActivityType.tab_main, null);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
