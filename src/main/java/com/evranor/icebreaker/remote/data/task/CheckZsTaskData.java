/*
 * Carries an open flag that is kept as a string, not a boolean.
 */
package com.evranor.icebreaker.remote.data.task;

public class CheckZsTaskData {
    public String open; // true, false
}
