// Stand-in for the NetEase IM SDK: how a new-message notice alerts (vibrate, ring); kept by NIMClient.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean vibrate = true;
    public boolean ring = true;
}
