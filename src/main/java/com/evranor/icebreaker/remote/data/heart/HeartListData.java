/*
 * Wraps a list of post records; the list may be null.
 */
package com.evranor.icebreaker.remote.data.heart;

import java.util.List;

/**
 * 微信公众号心事列表结构
 */
public class HeartListData {

	public List<HeartData> list;

}
