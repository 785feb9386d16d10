// Stand-in for the NetEase IM SDK: the handle of an asynchronous call; its callback runs on the main looper.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
