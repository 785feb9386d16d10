/*
 * Purchase result adding a currency string and a remaining count to added-value data.
 */
package com.evranor.icebreaker.remote.data.order;

import com.evranor.icebreaker.remote.data.assist.AddedValueData;

/**
 * 购买
 */
public class ExchangeData extends AddedValueData {

	public String virtual; // 货币增加数量
	public int rest; // 剩余可充值次数 -1 无限

}
