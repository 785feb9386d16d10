/*
 * One impression tag on a profile: its id, its text and its count.
 */
package com.evranor.icebreaker.remote.data.user;

public class ImpressionData {
    public int tagId;
    public String tag;
    public int cnt;
}
