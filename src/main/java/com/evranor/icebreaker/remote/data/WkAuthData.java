/*
 * Plain response holder for signature, nonce, timestamp, app key, open id and domain values.
 */
package com.evranor.icebreaker.remote.data;

public class WkAuthData {
    public String signature;

    public String nonce;

    public Long timestamp;

    public String appKey;

    public Long openId;

    public String domain;
}
