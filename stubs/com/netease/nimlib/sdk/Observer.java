// Stand-in for the NetEase IM SDK: a listener that the SDK calls on the main looper with each event.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
