/*
 * Pairs a balance count with a payment type string.
 */
package com.evranor.icebreaker.remote.data.im;

public class PayInfoData {

	public int balance;
	public String type;// 付款类型

}
