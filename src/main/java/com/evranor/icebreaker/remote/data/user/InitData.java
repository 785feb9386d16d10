/*
 * Holds an initialization result: a timestamp, an encryptStr string and a device id.
 */
package com.evranor.icebreaker.remote.data.user;

public class InitData {
    public long t;
    public String encryptStr;
    public String deviceId;
}
