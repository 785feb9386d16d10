/*
 * Reads a JSON-encoded AlipayParam from the intent extra keyed by that class's name and shows only
 * an indeterminate spinner while paying. The payment string goes to Alipay's PayTask on a worker
 * thread. The raw answer is posted back to the main looper, wrapped in a PayResult, and finishWith
 * sets the activity result, shows a toast and closes. A missing, unparsable or order-less
 * parameter skips Alipay and goes straight to finishWith with an empty PayResult.
 */
package com.sylarix.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.view.CustomedToast;

/**
 * Pays an {@link AlipayParam} order through Alipay and finishes with RESULT_OK only when Alipay
 * reports it paid (status 9000); otherwise RESULT_CANCELED.
 */
public class PayActivity extends UiActivity {

    /**
     * Bound to the main looper because finishWith touches the activity and shows toasts, which the
     * worker thread must not do.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);

        AlipayParam param = null;
        String proto = getIntent().getStringExtra(AlipayParam.class.getName());
        if (proto != null) {
            try {
                param = new Gson().fromJson(proto, AlipayParam.class);
            } catch (Exception e) {
                // Malformed JSON is treated like a missing parameter, so the screen reports
                // failure instead of crashing.
                param = null;
            }
        }
        if (param == null || param.orderString == null) {
            // An empty PayResult has a null status, so this path always ends with the failure
            // toast and RESULT_CANCELED.
            finishWith(new PayResult(null));
            return;
        }
        pay(param.getPayInfo());
    }

    /**
     * PayTask blocks, so it runs off the main thread; the result comes back to it.
     */
    private void pay(final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until Alipay returns, which is why it runs on this thread and not in
                // onCreate.
                final String raw = new PayTask(PayActivity.this).pay(payInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(new PayResult(raw));
                    }
                });
            }
        }).start();
    }

    private void finishWith(PayResult result) {
        // The worker can post after the activity has started closing; this check keeps the result
        // from being set and finish called a second time.
        if (isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            CustomedToast.info("支付成功");
            setResult(RESULT_OK);
        } else if ("8000".equals(result.getResultStatus())) {
            CustomedToast.info("支付结果确认中");
            setResult(RESULT_CANCELED);
        } else {
            CustomedToast.info("支付失败");
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
