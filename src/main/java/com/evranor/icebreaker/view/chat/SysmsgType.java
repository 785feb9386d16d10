/*
 * Enum of four constants: system chat, game result, game and double result.
 */
package com.evranor.icebreaker.view.chat;

public enum SysmsgType {

    system_chat,
    game_result,
    game,
    double_result
}
