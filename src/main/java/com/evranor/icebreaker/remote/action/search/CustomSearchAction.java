/*
 * Runs a user search through one of two constructors: the paging form with sex, start, count and
 * order leaves the response as received, while the sex and signType form sets profileList, so
 * onSelfResponse swaps dataWrapper.data for the list inside UserListData.
 */
package com.evranor.icebreaker.remote.action.search;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.search.CustomSearchRequest;
import com.evranor.icebreaker.remote.data.search.UserListData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;

import java.util.ArrayList;

public class CustomSearchAction extends BaseAction<CustomSearchRequest> {

    public CustomSearchAction(CustomSearchRequest.Sex sex, int start, int count, String order) {
        super(new CustomSearchRequest(sex, start, count, order));
    }

    /**
     * 为 true 时把返回的列表转成 List<UserProfileData> 放回 data
     */
    private boolean profileList;

    public CustomSearchAction(CustomSearchRequest.Sex sex, CustomSearchRequest.SignType signType) {
        super(new CustomSearchRequest(sex, signType));
        profileList = true;
    }

    @Override
    public void onSelfResponse() {
        if (profileList) {
            UserListData data = getData(UserListData.class);
            // A null UserListData or a null list inside it both become a new empty ArrayList, so
            // callers of the signType form never see null here.
            dataWrapper.data = data == null || data.list == null ? new ArrayList<UserProfileData>() : data.list;
        }

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
