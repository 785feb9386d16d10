package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.TagData;
import com.evranor.icebreaker.remote.request.user.UpdateRequest;

import java.util.List;

public class UpdateAction extends BaseAction<UpdateRequest> {

    /**
     * Carries nickname, sex, avatar, invite code and the update string together.
     */
    public UpdateAction(String nickName, String sex, String avatar, String inviteCode, String update) {
        super(new UpdateRequest(nickName, sex, avatar, inviteCode, update));
    }

    /**
     * Takes three code and name pairs, in the order current city, city, province.
     */
    public UpdateAction(String curCityCode, String curCity, String cityCode, String city, String provinceCode,
            String province) {
        super(new UpdateRequest(curCityCode, curCity, cityCode, city, provinceCode, province));
    }

    /**
     * birthday is passed as a boxed Long.
     */
    public UpdateAction(Long birthday) {
        super(new UpdateRequest(birthday));
    }

    public UpdateAction(List<TagData> tagDataList) {
        super(new UpdateRequest(tagDataList));
    }

    /**
     * A single String argument picks this overload, so signature is the only value given.
     */
    public UpdateAction(String signature) {
        super(new UpdateRequest(signature));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
