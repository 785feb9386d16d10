/*
 * Request with op "login" carrying a mobile number and an SMS code. It does not extend
 * BaseAuthRequest.
 */
package com.evranor.icebreaker.remote.request.user;

public class LoginRequest {

    private final String op = "login";
    private String mobile;
    // 短信验证码
    private String sms;

    public LoginRequest(String mobile, String sms) {
        this.mobile = mobile;
        this.sms = sms;
    }
}
