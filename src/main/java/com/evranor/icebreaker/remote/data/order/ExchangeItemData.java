/*
 * One exchange offer pairing a gift and an item, with a rate string, description and discount.
 */
package com.evranor.icebreaker.remote.data.order;

import com.evranor.icebreaker.remote.data.assist.ItemData;

/**
 * 兑换
 */
public class ExchangeItemData {
	public Long exchangeId;
	public ItemData gift;
	public ItemData item;
	/**
	 * 1压2
	 */
	public String exchangeRate;
	public String desc;

	/**
	 * 折数
	 */
	public double discount;

}
