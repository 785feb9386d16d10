/*
 * Request with op "sendSms" for a mobile number. It does not extend BaseAuthRequest.
 */
package com.evranor.icebreaker.remote.request.user;

public class SendSmsCodeRequest {

    private final String op = "sendSms";
    private String mobile;

    public SendSmsCodeRequest(String mobile) {
        this.mobile = mobile;
    }
}
