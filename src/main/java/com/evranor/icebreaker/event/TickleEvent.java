/*
 * Has no fields, so only its type signals the receivers.
 */
package com.evranor.icebreaker.event;

public class TickleEvent {
}
