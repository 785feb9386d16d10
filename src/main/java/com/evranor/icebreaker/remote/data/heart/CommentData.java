/*
 * Comment record with author and target profiles; its boxed numeric fields can stay null.
 */
package com.evranor.icebreaker.remote.data.heart;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

/**
 * 回复／评论信息
 */
public class CommentData {

	public Long commentId;
	public UserProfileData user;
	public UserProfileData toUser;
	public String content;
	public Long createTime;

}
