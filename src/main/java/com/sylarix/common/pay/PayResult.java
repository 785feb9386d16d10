/*
 * Splits Alipay's raw answer on semicolons and picks each part by its key prefix, taking the text
 * between "key={" and the part's last closing brace. An empty or null answer leaves all three
 * fields null, which isSuccess reads as not paid.
 */
package com.sylarix.common.pay;

import android.text.TextUtils;

/**
 * Parses the string Alipay returns, e.g. resultStatus={9000};memo={...};result={...}.
 * Status "9000" means paid, "8000" pending, anything else failed or cancelled.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // This check must stay before the "result" branch, since "resultStatus" also starts
            // with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // The last brace is used so that nested braces stay in the value, e.g. result={a{b}} gives
        // a{b}.
        int end = content.lastIndexOf("}");
        // A part without "key={" or without a closing brace after it gives null, not an exception;
        // "result={}" gives an empty string.
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        return "9000".equals(resultStatus);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
