/*
 * Splits tasks into a system list and a user list, and adds a Permission status that takes one of
 * two states.
 */
package com.evranor.icebreaker.remote.data.task;

import java.util.List;

public class TaskListData {
    public List<TaskData> systemTaskList; // 系统任务列表
    public List<TaskData> userTaskList; // 用户任务里列表

    public Permission status;

    public enum Permission {
        normal, // 拥有能力
        no_permission, // 不拥有能力
    }
}
