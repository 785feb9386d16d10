package com.evranor.icebreaker.view.hunt;

/**
 * 群系统消息类型
 */
public enum AlertType {
    /**
     * Ordinals follow declaration order, so reordering these changes them.
     */
    INVITED,//被邀请请求
    UNKNOWN,//未知
    ACCEPT,//同意某一群邀请
	REJECT,//退出群
	VIP_INVITE//admin向某人发出邀请，vip邀请
}
