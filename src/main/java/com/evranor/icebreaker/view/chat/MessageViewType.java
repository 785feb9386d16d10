/*
 * Names the kinds of chat message rows: mostly sent and received pairs for each content type, plus
 * several system kinds and a declaration.
 */
package com.evranor.icebreaker.view.chat;

public enum MessageViewType {
    send_text,
    send_image,
    send_audio,
    receive_text,
    receive_image,
    receive_audio,
    send_emoji,
    receive_emoji,
    send_gift,
    receive_gift,
    receive_flash,
    send_flash,
    system,
    system_game,
    system_zstask,
    declaration,
    system_double_result,
    send_video,
    receive_video,
    send_share,
    receive_share,
    send_user_share,
    receive_user_share
}
