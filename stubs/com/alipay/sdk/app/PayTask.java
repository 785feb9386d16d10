// Stand-in for Alipay's com.alipay.sdk.app.PayTask (Alipay SDK, not served by any registry).
// No payment can be made here: every pay() answers unpaid (status 4000, the order was not paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers in Alipay's result format with status 4000 (payment failed); never 9000.
     */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={Alipay is not available, the order was not paid};result={}";
    }
}
