/*
 * Page argument for a task screen. It holds a cid, a game id, a level, a task type, flags for free
 * writing and middle-task selection, and the friend's profile.
 */
package com.evranor.icebreaker.flow;

import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.sylarix.common.flow.FlowParam;

public class TaskParam extends FlowParam {

    /**
     * Public with no accessors, like taskType.
     */
    public String openZsTask;
    private String cid;
    private boolean freeWriteTask;
    /**
     * Boxed, so an unset game id is null.
     */
    private Long gameId;
    /**
     * Has a getter but no setter, so code here never changes it from false.
     */
    private boolean selectMiddleTask;

    //0,张小妹的指定任务 1,我的任务,(选择中级任务)?可切换中级任务
    public String taskType;
    private String level;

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

    public boolean isFreeWriteTask() {
        return freeWriteTask;
    }

    public void setFreeWriteTask(boolean freeWriteTask) {
        this.freeWriteTask = freeWriteTask;
    }

    public boolean isSelectMiddleTask() {
        return selectMiddleTask;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    private UserProfileData friendProfile;

    public UserProfileData getFriendProfile() {
        return friendProfile;
    }

    public void setFriendProfile(UserProfileData friendProfile) {
        this.friendProfile = friendProfile;
    }
}
