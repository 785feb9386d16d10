/*
 * Claims an award of the given type via FreeAwardRequest. The success callback is empty, while the
 * failure callback reads the body as FreeAwardData through getData.
 */
package com.evranor.icebreaker.remote.action.award;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.award.FreeAwardData;
import com.evranor.icebreaker.remote.request.award.FreeAwardRequest;

public class FreeAwardAction extends BaseAction<FreeAwardRequest> {

    public FreeAwardAction(String awardType) {
        super(new FreeAwardRequest(awardType));
    }

    @Override
    public void onSelfResponse() {
    }

    @Override
    public void onSelfFailure(Throwable e) {
        FreeAwardData data = getData(FreeAwardData.class);
    }
}
