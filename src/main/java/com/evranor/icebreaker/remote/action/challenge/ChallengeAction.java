/*
 * Sends a ChallengeRequest built from a Long gid and a String cid through BaseAction; the
 * onSelfResponse hook then asks getData for the payload typed as ChallengeData.
 */
package com.evranor.icebreaker.remote.action.challenge;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.challenge.ChallengeData;
import com.evranor.icebreaker.remote.request.challenge.ChallengeRequest;

/**
 * 
 * 接受挑战
*/ 

public class ChallengeAction extends BaseAction<ChallengeRequest> {
	public ChallengeAction(Long gid, String cid) {
		super(new ChallengeRequest(gid, cid));
	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

	@Override
	public void onSelfResponse() {
		ChallengeData acData = getData(ChallengeData.class);

	}

}
