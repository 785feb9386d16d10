/*
 * Sends an argument-free DiscoverRequest through BaseAction; on response onSelfResponse asks
 * getData for the payload typed as DiscoverData, while onSelfFailure has an empty body.
 */
package com.evranor.icebreaker.remote.action.discover;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.discover.DiscoverData;
import com.evranor.icebreaker.remote.request.discover.DiscoverRequest;

/**
 * 
 * 发现
*/ 

public class DiscoverAction extends BaseAction<DiscoverRequest> {
	public DiscoverAction() {
		super(new DiscoverRequest());
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {
		DiscoverData acData = getData(DiscoverData.class);

	}

}
