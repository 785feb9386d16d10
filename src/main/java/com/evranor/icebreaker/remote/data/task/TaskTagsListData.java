/*
 * Holds the list of task tags, each made of a code and a name.
 */
package com.evranor.icebreaker.remote.data.task;

import java.util.List;

public class TaskTagsListData {
    public List<TaskTagsData> list;
}
