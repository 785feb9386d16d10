/*
 * Public-field holder for one challenge entry: its counters, voting users, comment list, content,
 * poster profile and description.
 */
package com.evranor.icebreaker.remote.data.arena;

import com.evranor.icebreaker.remote.data.content.ContentData;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;

import java.util.List;

public class ArenaChallengeData {
    public Long id;
    public Long challengeTime;
    public Integer shareCnt;
    public Integer upvote;
    public Integer downvote;
    public List<SimpleUserProfileData> upvoteUsers;
    public String isLike = "n"; // 是否点赞
    /**
     * Like isLike, these flags are strings that start as "n" and keep that value unless they are
     * overwritten.
     */
    public String isDownvote = "n";
    public String hasShared = "n";
    /**
     * Each CommentData may nest another one through commentTo.
     */
    public List<CommentData> comments;
    public ContentData contentDto;
    public SimpleUserProfileData simpleProfile;
    public String desc;
}
