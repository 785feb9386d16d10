/*
 * Wraps a list of conversation profile records; may be null.
 */
package com.evranor.icebreaker.remote.data.im;

import java.util.List;

/**
 * 微信公众号已删除列表结构
 */
public class DeletedListData {

	public List<ConversationProfileData> list;

}
