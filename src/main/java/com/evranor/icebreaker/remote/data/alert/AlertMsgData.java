/*
 * One alert message as parsed from response data, with the sender's profile; a list of these forms
 * AlertMsgListData.
 */
package com.evranor.icebreaker.remote.data.alert;

import com.evranor.icebreaker.remote.data.user.UserProfileData;

public class AlertMsgData {
    //消息id，根据id来修改已读未读
    public Long id;

    /**
     * 路由地址
     */
    public String route;
    //是否已读，"true"/"false" 字符串
    public String isRead;
    //@我的内容（用户可读内容）
    public String message;

    /**
     * 发送方的个人信息
     */
    public UserProfileData senderProfile;

    public Long createAt;
}
