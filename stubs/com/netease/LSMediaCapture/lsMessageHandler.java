// Stand-in for the NetEase live capture SDK's com.netease.LSMediaCapture.lsMessageHandler (not
// served by any registry): the callback the capture reports its events to.
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
    void handleMessage(int msg, Object arg);
}
