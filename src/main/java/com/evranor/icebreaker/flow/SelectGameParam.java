/*
 * Page argument with a first flag, a cid and the profile it concerns.
 */
package com.evranor.icebreaker.flow;

import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.sylarix.common.flow.FlowParam;

public class SelectGameParam extends FlowParam {

    public boolean first;
    public String cid;
    public UserProfileData profile;
}
