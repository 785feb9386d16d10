// Stand-in for the JsBridge library: a WebView whose page sends messages to the app, either through
// the JavaScript object WebViewJavascriptBridge.send(data) or by loading yy://message/<encoded data>;
// the default handler gets each one, and its answer goes back to WebViewJavascriptBridge.onAnswer.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BridgeWebView extends WebView {
    static final String MESSAGE_PREFIX = "yy://message/";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(data);
                    }
                });
            }
        }, "WebViewJavascriptBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Takes a yy://message/ URL; true if it was one. */
    boolean handleMessageUrl(String url) {
        if (url == null || !url.startsWith(MESSAGE_PREFIX)) {
            return false;
        }
        try {
            deliver(URLDecoder.decode(url.substring(MESSAGE_PREFIX.length()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    void deliver(String data) {
        defaultHandler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                loadUrl("javascript:WebViewJavascriptBridge.onAnswer && WebViewJavascriptBridge.onAnswer("
                        + JSONObject.quote(answer) + ");");
            }
        });
    }
}
