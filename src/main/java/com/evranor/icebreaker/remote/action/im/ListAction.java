/*
 * Requests a page of conversations by type, offset and count, then on response replaces the
 * wrapper's untyped data with a typed list of ConversationProfileData.
 */
package com.evranor.icebreaker.remote.action.im;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.request.im.ListRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListAction extends BaseAction<ListRequest>{
	public ListAction(String type, int offset, int count) {
		super(new ListRequest(type,offset,count));

	}

	@Override
	public void onSelfResponse() {
		// TypeToken keeps the generic ArrayList element type, which a plain Class object cannot
		// carry.
		Type fooType = new TypeToken<ArrayList<ConversationProfileData>>() {}.getType();
        Gson gson=new Gson();

        // Whatever object the wrapper holds is written back to JSON so Gson can reread it with the
        // typed token.
        String jsonList = gson.toJson(getDataWrapper().data);
        List<ConversationProfileData> datas = gson.fromJson(jsonList, fooType);

        // Readers of dataWrapper.data now get the typed list; a null payload becomes "null" and
        // comes back as null.
        dataWrapper.data = datas;
	}

	@Override
	public void onSelfFailure(Throwable t) {

	}

}
