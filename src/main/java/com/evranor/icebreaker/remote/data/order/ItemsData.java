/*
 * Item list with a separate total count and a discount factor.
 */
package com.evranor.icebreaker.remote.data.order;

import com.evranor.icebreaker.remote.data.assist.ItemData;

import java.util.List;

/**
 * 兑换
 */
public class ItemsData {

	public int totalCnt;
	public List<ItemData> items;
	/**
	 * 折数
	 */
	public double discount;

}
