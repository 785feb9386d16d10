package com.evranor.icebreaker.remote.data.im;

import com.evranor.icebreaker.remote.data.assist.EnergyData;
import com.evranor.icebreaker.remote.data.assist.MsgViewData;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;

import java.util.List;

/**
 * rong类的Profile数据（服务端中会话的属性）
 */
public class ConversationProfileData {
	public UserProfileData profile; // 对方信息
	public String status; // 删除状态 true false
	public String title;
	public String icon;
	public String cid;
	public EnergyData energy;
	public MsgViewData msgView;
	/**
	 * 类型：对应CSTYPE 正常 CHAT ="CHAT", 好友 FRIEND= "FRIEND", 广播 Broadcast=
	 * "Broadcast"; 推广 "ADVERT",
	 */
	public Integer csType;
	public PlayingGameData gameInfo;
	public List<String> tagList;
	public String signature;
	public Integer ourIntimacy; // 亲密度预测
	public Long createAt;// 创建时间
	public Long gmtModified;// 修改时间
	/**
	 * Boxed, so it may be null as well as 0 or 1; unboxing a null throws.
	 */
	public Integer gayValue;//此字段为：0 不是gay，1 是gay

	/**
	 * level and balance are primitive, so absent values read as 0, not null.
	 */
	public int level;// 等级
	public String friendType;//"NORMAL",("FRIEND", 异常勿扰模式"SPOOK_DND"）
	public Integer ownId;
	public String isDeleted;
	public int balance;
	public List<Integer> flowerStep; // 送花进度值
	public Integer leftFlowerCnt; // 剩余接花

	/**
	 * 对方的 userId
	 */
	public Long getUserId() {
		return profile == null ? null : profile.getUserId();
	}
}
