/*
 * Post record gathering user and member profiles, text, a gift, level and intimacy data, followers
 * and inline comments, all as public fields.
 */
package com.evranor.icebreaker.remote.data.heart;

import com.evranor.icebreaker.remote.data.assist.IntimacyData;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.data.level.ExpLevelData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;

import java.util.List;

/**
 * 心事头部帖子
 */
public class HeartData {

	public Long id;
	public String hasFollowed;
	public ItemData gift;
	/**
	 * Primitive, so it reads 0 when absent, unlike the boxed durations below that stay null.
	 */
	public long createDate;
	public Long leftDuration;
	public Long duration;
	public ExpLevelData expLevel;
	public IntimacyData intimacyData;// ...,"intimacyData":{"level":0,"maxExp":0,"minExp":0,"levelTitle":"初次见面","nextLevelExp":0,"curExp":0},"
	public Integer followCnt;
	/**
	 * 关注者
	 */
	public List<UserProfileData> followers;

	/**
	 * 为1点赞，否则为未点赞
	 */
	public String stickie;

	public UserProfileData user;
	public UserProfileData member;

	public String content;

	public List<CommentData> commentList;
	/**
	 * Kept apart from commentList, so it can exceed the number of comments carried inline.
	 */
	public int commentCnt;

	public Integer balance;// 当前拥有货币数量(只有用户自己查看时才返回数值)

}
