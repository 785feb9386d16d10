/*
 * Pairs a task tag's code with its display name.
 */
package com.evranor.icebreaker.remote.data.task;

public class TaskTagsData {
    public String code;
    public String name;
}
