/*
 * Builds an EmoticonRequest from text and a cid and hands it to BaseAction; the success and
 * failure hooks are empty.
 */
package com.evranor.icebreaker.remote.action.im;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.im.EmoticonRequest;

public class EmoticonAction extends BaseAction<EmoticonRequest>{
	@Override
	public void onSelfFailure(Throwable t) {

	}
	@Override
	public void onSelfResponse() {

	}
	public EmoticonAction(String text, String cid) {
		super(new EmoticonRequest(text,cid));
	}
}
