package com.evranor.icebreaker.event;

/**
 * 这是一个消息事件, 由于图片删除, 需要通知各部分板块
 */
public class RefreshPicEvent {
}
