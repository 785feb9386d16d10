/*
 * Collects the inputs a task-fulfilling screen needs: the game and cid it belongs to, task text, a
 * demo audio URL, the fulfil type, a cover, a message id and the friend's profile. Most fields are
 * private behind getters and setters, while allowAlbum is public with no accessors. When the param
 * is passed to FlowController.launchPage, Gson writes every instance field, private or not, into
 * the JSON extra.
 */
package com.evranor.icebreaker.flow;

import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.sylarix.common.flow.FlowParam;

public class FulfilTaskParam extends FlowParam {

    /**
     * Boxed, so an unset game id stays null rather than zero.
     */
    private Long gameId;

    private String cid;
    private String source;
    private String taskDesc;
    private String audioDemoUrl;
    private TaskData.FulfilType type;
    private String cover;
    /**
     * Primitive, so an unset message id reads as 0.
     */
    private long msgId;

    public String allowAlbum;
    private UserProfileData friendProfile;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public TaskData.FulfilType getType() {
        return type;
    }

    public void setType(TaskData.FulfilType type) {
        this.type = type;
    }

    public String getAudioDemoUrl() {
        return audioDemoUrl;
    }

    public void setAudioDemoUrl(String audioDemoUrl) {
        this.audioDemoUrl = audioDemoUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    public UserProfileData getFriendProfile() {
        return friendProfile;
    }

    public void setFriendProfile(UserProfileData friendProfile) {
        this.friendProfile = friendProfile;
    }
}
