/*
 * Gift listing whose count is a separate field, not derived from the list's size.
 */
package com.evranor.icebreaker.remote.data.gift;

import com.evranor.icebreaker.remote.data.assist.ItemData;

import java.util.List;

/**
 * 我的礼物管理
 */
public class MyGiftData {
	public int totalCnt;// 礼物总数
	public List<ItemData> giftList;
	public String humanAvatar;// 人的图标

}
