/*
 * Builds a HomeNewRequest from a sex filter string and hands it to BaseAction; neither the
 * response nor the failure hook adds handling.
 */
package com.evranor.icebreaker.remote.action.home;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.home.HomeNewRequest;

public class HomeNewAction extends BaseAction<HomeNewRequest> {
	public HomeNewAction(String sex) {
		super(new HomeNewRequest(sex));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable t) {

	}
}
