// Stand-in for the NetEase IM SDK: the result of an asynchronous call (success, failure code or exception).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
