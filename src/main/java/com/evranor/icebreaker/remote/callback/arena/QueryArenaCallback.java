/*
 * Arena list response: the returned arenas, plus reallyTotal as reported by the server, kept
 * separate from the list length.
 */
package com.evranor.icebreaker.remote.callback.arena;

import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;

import java.util.List;

/**
 * 我的擂台列表的返回
 */
public class QueryArenaCallback {
    public List<ArenaDetailData> arenas;

    /**
     * 服务端的总数
     */
    public int reallyTotal;
}
