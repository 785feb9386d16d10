/*
 * Requests a page of friend conversations by start and count, and on response turns the wrapper's
 * loosely typed data into a list of ConversationProfileData.
 */
package com.evranor.icebreaker.remote.action.im;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.request.im.ListFriendRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListFriendAction extends BaseAction<ListFriendRequest> {
    public ListFriendAction(int start, int count) {
        super(new ListFriendRequest(start, count));
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {
        // The anonymous TypeToken subclass records ArrayList<ConversationProfileData> so Gson
        // knows what element class to build.
        Type fooType = new TypeToken<ArrayList<ConversationProfileData>>() {
        }.getType();
        Gson gson = new Gson();

        // A JSON round trip converts the generically parsed data into typed objects; a null
        // payload ends up as null.
        String jsonList = gson.toJson(getDataWrapper().data);
        List<ConversationProfileData> datas = gson.fromJson(jsonList, fooType);

        // Overwrites the shared wrapper field, so callers reading it afterwards see the typed
        // list.
        dataWrapper.data = datas;
    }
}
