/*
 * Event that carries only the new avatar address, which may be null.
 */
package com.evranor.icebreaker.event;

/**
 * 头像已更换
 */
public class AvatarChangedEvent {
    public String avatarUrl;
}
