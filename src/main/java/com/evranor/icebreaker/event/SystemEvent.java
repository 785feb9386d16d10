/*
 * Carries one init flag that defaults to true but is overwritten by the constructor.
 */
package com.evranor.icebreaker.event;

public class SystemEvent {
    public boolean init = true;

    public SystemEvent(boolean init) {
        this.init = init;
    }
}
