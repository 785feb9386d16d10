/*
 * Caches task lists in a two-level map, first by conversation cid and then by level. A new save
 * for the same pair replaces the old entry. Every method is synchronized on the instance.
 */
package com.evranor.icebreaker.model;

import com.evranor.icebreaker.remote.data.task.TaskListData;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务列表缓存：按会话 cid 与任务等级保存最近一次查到的任务。
 */
public class TaskModel {

    private final Map<String, Map<String, TaskListData>> tasks = new HashMap<String, Map<String, TaskListData>>();

    /**
     * A null cid or null data is ignored. The inner map for a cid is created on its first save,
     * and a null level is accepted as a HashMap key.
     */
    public synchronized void save(String cid, String level, TaskListData data) {
        if (cid == null || data == null) {
            return;
        }
        Map<String, TaskListData> byLevel = tasks.get(cid);
        if (byLevel == null) {
            byLevel = new HashMap<String, TaskListData>();
            tasks.put(cid, byLevel);
        }
        byLevel.put(level, data);
    }

    /**
     * 清掉该会话的全部缓存
     */
    public synchronized void clear(String cid) {
        tasks.remove(cid);
    }
}
