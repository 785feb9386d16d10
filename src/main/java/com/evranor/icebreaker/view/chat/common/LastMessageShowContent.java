/*
 * Holds bracketed labels for image, voice, emoji, gift and task messages; SendMessageImpl writes
 * the same literals inline rather than reading these constants.
 */
package com.evranor.icebreaker.view.chat.common;

public class LastMessageShowContent {
    public static final String LAST_MESSAGE_IMAGE = "[图片]";
    public static final String LAST_MESSAGE_AUDIO = "[语音]";
    public static final String LAST_MESSAGE_EMOJI = "[表情]";
    public static final String LAST_MESSAGE_GIFT = "[礼物]";
    public static final String LAST_MESSAGE_TASK = "[任务]";
}
