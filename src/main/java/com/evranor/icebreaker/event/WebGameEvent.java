/*
 * Carries one card string for receivers; it is null until assigned.
 */
package com.evranor.icebreaker.event;

public class WebGameEvent {
    public String card;
}
