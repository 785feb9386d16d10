/*
 * Syncs one conversation by cid and, if the server reply is not a success, falls back to a full
 * chat list resync through ChatModel.
 */
package com.evranor.icebreaker.remote.action.im;

import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.im.SynchRequest;

public class SynchAction extends BaseAction<SynchRequest> {
	public SynchAction(String cid){
		super(new SynchRequest(cid));
	}

	@Override
	public void onSelfResponse() {
		// Compares case-insensitively; a null status is also not "success", so it triggers the
		// resync, which receives this class name and false.
		if(!"success".equalsIgnoreCase(dataWrapper.status)){
			ChatModel.getInstance().synchChatListFromServer(getClass().getSimpleName(),false);
		}
	}

	@Override
	public void onSelfFailure(Throwable t) {

	}
}
