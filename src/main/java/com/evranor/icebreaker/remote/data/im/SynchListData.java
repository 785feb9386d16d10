/*
 * Conversation profiles with an update time that reads 0 when absent.
 */
package com.evranor.icebreaker.remote.data.im;

import java.util.List;

/**
 * 微信公众号初始化列表信息
 */
public class SynchListData {

	public long lastUpdateTime;
	public List<ConversationProfileData> list;

}
