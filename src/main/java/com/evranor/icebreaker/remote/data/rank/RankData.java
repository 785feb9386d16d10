package com.evranor.icebreaker.remote.data.rank;

import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;

/**
 * 排行信息
 */
public class RankData {

	public String avatar;
	public String nickName;
	public String sex;
	/**
	 * 等级
	 */
	public String myLevel;
	public String imageUrl;
	/**
	 * 1-10 1权重 2赠送花数量 3关注数量 5心事总数量 8魅力排名 ？？？？ 备用
	 */
	public String rankDesc;
	/**
	 * 对应type 以下是关系匹配对应
	 */
	public Integer userId;
	/**
	 * 排名主题
	 */
	public String rankType;
	/**
	 * Boxed, so unboxing an absent rank throws NullPointerException.
	 */
	public Integer rank;
	/**
	 * 是否在线
	 */
	public String isOnline;
	/**
	 * Per the userId note, user1 and user2 serve relationship-pairing rankings.
	 */
	public SimpleUserProfileData user1;
	public SimpleUserProfileData user2;

}
