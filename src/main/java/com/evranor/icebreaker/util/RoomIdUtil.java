package com.evranor.icebreaker.util;

/**
 * 聊天室id: 当前所在的直播房间, 以及聊天大厅
 */
public class RoomIdUtil {

	/**
	 * 当前进入的直播房间id, 未进入时为""
	 */
	public static String ROOM_ID = "";

	/**
	 * 聊天大厅的房间id, 来自在线参数hall_id; 未配置时为""
	 */
	public static String getHallId() {
		return UMengUtil.getValue("hall_id");
	}
}
