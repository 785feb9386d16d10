/*
 * userId is read-only through its getter, nickName and avatar have setters, and sex and uid are
 * public fields.
 */
package com.evranor.icebreaker.remote.data.user;

/**
 * 用户的基本资料
 */
public class SimpleUserProfileData {
    private long userId;
    private String nickName;
    private String avatar;
    /**
     * 性别 M/F
     */
    public String sex;
    /**
     * 旧接口的用户标识
     */
    public String uid;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the public sex field under another name, so both views always share one value.
     */
    public String getGender() {
        return sex;
    }
}
