/*
 * Carries the login outcome as a single flag fixed at construction.
 */
package com.evranor.icebreaker.event;

/**
 * 登录结果的消息事件
 */
public class LoginSuccessEvent {
    public boolean loginSuccess;


    public LoginSuccessEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }
}
