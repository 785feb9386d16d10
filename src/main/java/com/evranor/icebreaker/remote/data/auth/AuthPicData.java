/*
 * Wraps a single url, set through the constructor or directly.
 */
package com.evranor.icebreaker.remote.data.auth;

/**
 * 认证照片
 */
public class AuthPicData {
    public String url;

    public AuthPicData(String url) {
        this.url = url;
    }
}
