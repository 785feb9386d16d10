/*
 * Callback contract for list refresh, idle-state changes and starting a game challenge.
 */
package com.evranor.icebreaker.view.game;

/**
 * 列表空闲/翻页回调, 以及游戏结束后发起挑战.
 */
public interface IdleRefreshListener {
    void refresh(boolean pullup);

    void beIdle(boolean idle);

    void challenge(String gameId, String desc);
}
