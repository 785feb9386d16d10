/*
 * Builds an InitiateRequest from a category string, a shortName string and an int points value,
 * and passes it to BaseAction; on response the payload is read through getData as AddedValueData.
 */
package com.evranor.icebreaker.remote.action.challenge;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.request.challenge.InitiateRequest;

/**
 * 
 * 发起挑战
*/ 

public class InitiateAction extends BaseAction<InitiateRequest> {
	public InitiateAction(String category, String shortName, int points) {
		super(new InitiateRequest(category, shortName, points));
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {
		AddedValueData acData = getData(AddedValueData.class);

	}

}
