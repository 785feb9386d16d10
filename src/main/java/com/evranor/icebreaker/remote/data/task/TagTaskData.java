/*
 * Wraps the list of TaskData entries that belong to a task tag.
 */
package com.evranor.icebreaker.remote.data.task;

import java.util.List;

public class TagTaskData {
    public List<TaskData> tasks; // 任务列表
}
