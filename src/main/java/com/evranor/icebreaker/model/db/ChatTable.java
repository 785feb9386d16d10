/*
 * ActiveAndroid table of local conversations, one row per cid, with each public field stored in
 * the column named by its annotation. belongUserId and csType are Integer and can be null, while
 * the counters and times are primitives that start at 0. gmtModified defaults to the object's
 * creation time in milliseconds. The field toUserOpenId is stored in the column toUserId, so raw
 * queries must use the column name.
 */
package com.evranor.icebreaker.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 会话列表本地表，一行一个会话（cid）
 */
@Table(name = "ChatTable")
public class ChatTable extends Model {

    /**
     * Key that SylarixDBManager.synchInfo and queryList can match on by passing the column name
     * "cid".
     */
    @Column(name = "cid")
    public String cid;

    /**
     * 会话所属的用户
     */
    @Column(name = "belongUserId")
    public Integer belongUserId;

    /**
     * 客服会话类型
     */
    @Column(name = "csType")
    public Integer csType;

    /**
     * 会话最后修改时间，默认为写入时间
     */
    @Column(name = "gmtModified")
    public long gmtModified = System.currentTimeMillis();

    @Column(name = "friendType")
    public String friendType;

    @Column(name = "msgText")
    public String msgText;

    /**
     * A primitive int, so a newly built row starts at 0 unread rather than null.
     */
    @Column(name = "unReadCnt")
    public int unReadCnt;

    @Column(name = "opValue")
    public int opValue;

    @Column(name = "title")
    public String title;

    @Column(name = "icon")
    public String icon;

    @Column(name = "lastOnlineTime")
    public String lastOnlineTime;

    @Column(name = "lastOnlineTimeExt")
    public long lastOnlineTimeExt;

    @Column(name = "gameIcon")
    public String gameIcon;

    @Column(name = "gameName")
    public String gameName;

    @Column(name = "gameIsRead")
    public String gameIsRead;

    @Column(name = "isOnline")
    public String isOnline;

    /**
     * 对方的 openId（云信账号）
     */
    @Column(name = "toUserId")
    public String toUserOpenId;

    @Column(name = "vipLevel")
    public String vipLevel;

    /**
     * A long; it stays 0 when no end time has been set.
     */
    @Column(name = "vipEndDate")
    public long vipEndDate;

    /**
     * 剩余可接的花
     */
    @Column(name = "leftFlowerCnt")
    public int leftFlowerCnt;

    /**
     * 非好友会话自动删除的时间
     */
    @Column(name = "autoDeletedTime")
    public long autoDeletedTime;
}
