/*
 * A user tag with an id, its text and a mine marker string.
 */
package com.evranor.icebreaker.remote.data.user;

public class TagData {
    public Long id;
    public String tag;
    public String mine;
}
