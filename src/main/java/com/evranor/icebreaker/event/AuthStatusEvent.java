/*
 * Carries one flag, set at construction, telling receivers whether authentication is underway.
 */
package com.evranor.icebreaker.event;

public class AuthStatusEvent {

    public boolean authing;

    public AuthStatusEvent(boolean authing) {
        this.authing = authing;
    }
}
