/*
 * Wraps a list of comment records; the list may be null.
 */
package com.evranor.icebreaker.remote.data.heart;

import java.util.List;

/**
 * 爆灯-评论列表
 */
public class CommentListData {

	public List<CommentData> list;

}
