/*
 * One comment, holding the author profile, the text, an optional parent comment and a creation
 * time.
 */
package com.evranor.icebreaker.remote.data.arena;

import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;

public class CommentData {
    public Long id;
    public SimpleUserProfileData profile;
    public String content;
    public CommentData commentTo;
    /**
     * createTime is a primitive long, so it is 0 when unset rather than null.
     */
    public long createTime;
}
