/*
 * Describes a lock: the time left, an openDiamond amount and a description.
 */
package com.evranor.icebreaker.remote.data.user;

public class LockData {
    public long leftTime;
    public int openDiamond;
    public String desc;
}
