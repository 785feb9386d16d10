// Stand-in for the JsBridge library: the answer to a message from the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
