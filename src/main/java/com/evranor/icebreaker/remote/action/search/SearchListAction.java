/*
 * Converts a raw search result list into UserProfileData: the payload goes through Gson as a list
 * of maps, and each map's "profile" entry is serialized again and parsed, replacing
 * dataWrapper.data.
 */
package com.evranor.icebreaker.remote.action.search;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.remote.request.search.SearchListRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 随便看看
 */
public class SearchListAction extends BaseAction<SearchListRequest> {

    public SearchListAction() {
        super(new SearchListRequest());
    }

    @Override
    public void onSelfResponse() {
        Type fooType = new TypeToken<ArrayList<Map<String, Object>>>() {
        }.getType();
        Gson gson = new Gson();
        // Serializing whatever object sits in data lets Gson read it back with the generic
        // list-of-maps type from the TypeToken.
        String data = gson.toJson(dataWrapper.data);

        List<Map<String, Object>> map = gson.fromJson(data, fooType);
        List<UserProfileData> userProfileDataList = null;
        // A null or empty list leaves userProfileDataList null, not empty; maps lacking "profile"
        // are skipped, so three maps with one missing yield two profiles.
        if (map != null && map.size() > 0) {
            userProfileDataList = new ArrayList<>();
            for (Map<String, Object> maps : map) {
                Object profileObject = maps.get("profile");
                if (profileObject != null) {
                    String profileStr = gson.toJson(profileObject);
                    UserProfileData userProfileData = gson.fromJson(profileStr, UserProfileData.class);
                    userProfileDataList.add(userProfileData);
                }
            }
        }

        dataWrapper.data = userProfileDataList;
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
