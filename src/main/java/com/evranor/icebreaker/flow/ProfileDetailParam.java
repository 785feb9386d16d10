/*
 * Page argument for a profile view: a self flag, a user id, a cid and the profile data.
 */
package com.evranor.icebreaker.flow;

import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.sylarix.common.flow.FlowParam;

public class ProfileDetailParam extends FlowParam {

    private boolean isSelf = false;

    /**
     * Has a getter but no setter, so code here cannot change it from 0.
     */
    private long userId;
    private String cid;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public UserProfileData getData() {
        return data;
    }

    public void setData(UserProfileData data) {
        this.data = data;
    }

    private UserProfileData data;

    public boolean isSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public long getUserId() {
        return userId;
    }
}
