// Stand-in for the NetEase IM SDK: the entry point; hands out the in-memory services of NimLocal.
package com.netease.nimlib.sdk;

import com.netease.nimlib.local.NimLocal;

public final class NIMClient {
    private NIMClient() {
    }

    public static <T> T getService(Class<T> service) {
        return NimLocal.get().service(service);
    }

    public static StatusCode getStatus() {
        return NimLocal.get().getStatus();
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimLocal.get().setNotificationConfig(config);
    }
}
