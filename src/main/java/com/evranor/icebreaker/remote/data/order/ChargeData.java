/*
 * Charge order parameters carried as public fields on a flow parameter subclass, covering order
 * number, fee, signature fields and a prebuilt request string.
 */
package com.evranor.icebreaker.remote.data.order;

import com.sylarix.common.flow.FlowParam;

/**
 * 充值数据
 */
public class ChargeData extends FlowParam {

	public String payment_type;
	public String partner;
	public String partnerId;
	public String seller_id;
	public String out_trade_no; // 订单号
	public String subject;
	public String body;
	/**
	 * Typed as Number, so callers may supply either an integer or a decimal amount.
	 */
	public Number total_fee;
	public String notify_url;
	public String show_url; // URL 非空，在支付宝上显示
	public String prepayId;
	public String paymethod;
	public String appenv;
	public String _input_charset;
	public String it_b_pay;
	public String sign_type;
	public String sign;
	public String service;
	public String extern_token;
	public String app_id;// 支付宝app_id
	public String orderString;// 支付宝请求
	public boolean status;
	public String appKey;

}
