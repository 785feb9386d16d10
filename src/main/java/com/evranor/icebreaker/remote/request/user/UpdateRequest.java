/*
 * Authenticated request with op "update" for editing a profile. Each constructor fills one group
 * of fields (birthday, signature, basic profile, location or tags) and leaves the rest null.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;
import com.evranor.icebreaker.remote.data.user.TagData;

import java.util.List;

public class UpdateRequest extends BaseAuthRequest {

    private final String op = "update";
    private Long birthday;
    private String signature;
    private String nickName;
    private String sex;
    private String avatar;
    private String update;
    private String inviteCode;
    private List<TagData> tags;

    private String curCityCode;
    private String curCity;
    private String cityCode;
    private String city;
    private String provinceCode;
    private String province;

    /**
     * A bare null argument cannot choose among the Long, String and List constructors, so it fails
     * to compile. Cast it to the intended type.
     */
    public UpdateRequest(Long birthday) {
        this.birthday = birthday;
    }

    public UpdateRequest(String signature) {
        this.signature = signature;
    }

    /**
     * Parameters arrive as nickName, sex, avatar, inviteCode, update. All five are Strings, so
     * swapped arguments still compile and land in the wrong fields.
     */
    public UpdateRequest(String nickName, String sex, String avatar,String inviteCode,String update) {
        this.nickName = nickName;
        this.sex = sex;
        this.avatar = avatar;
        this.update = update;
        this.inviteCode = inviteCode;
    }

    public UpdateRequest(String curCityCode, String curCity, String cityCode, String city, String provinceCode,
            String province) {
        this.curCityCode = curCityCode;
        this.curCity = curCity;
        this.cityCode = cityCode;
        this.provinceCode = provinceCode;
        this.city = city;
        this.province = province;
    }

    public UpdateRequest(List<TagData> tags) {
        this.tags = tags;
    }
}
