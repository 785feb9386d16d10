/*
 * Sends a DiscoverByCtRequest built from one category string through BaseAction; on response the
 * payload is requested from getData as DiscoverByCategoryData, and onSelfFailure has an empty
 * body.
 */
package com.evranor.icebreaker.remote.action.discover;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.discover.DiscoverByCategoryData;
import com.evranor.icebreaker.remote.request.discover.DiscoverByCtRequest;

/**
 * 
 * 按分类发现
*/ 

public class DiscoverByCtAction extends BaseAction<DiscoverByCtRequest> {
	public DiscoverByCtAction(String category) {
		super(new DiscoverByCtRequest(category));
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {
		DiscoverByCategoryData aData = getData(DiscoverByCategoryData.class);

	}

}
