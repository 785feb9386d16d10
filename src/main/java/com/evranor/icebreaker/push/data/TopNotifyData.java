/*
 * Banner tap target: type picks the page through HandlerMapper.getActivityType, and param carries
 * that page's arguments.
 */
package com.evranor.icebreaker.push.data;

import com.sylarix.common.flow.FlowParam;

/**
 * 顶部新消息通知的数据, 点击时按type跳转
 */
public class TopNotifyData
{
	/**
	 * PushMsgTypeDetail的名字
	 */
	public String type;

	public FlowParam param;
}
