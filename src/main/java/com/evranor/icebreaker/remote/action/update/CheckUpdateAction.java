package com.evranor.icebreaker.remote.action.update;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.update.CheckUpdateData;
import com.evranor.icebreaker.remote.request.update.CheckUpdateRequest;

public class CheckUpdateAction extends BaseAction<CheckUpdateRequest> {

    public CheckUpdateAction(String oldMd5) {
        super(new CheckUpdateRequest(oldMd5));
    }

    @Override
    public void onSelfResponse() {
        // The response payload is requested from getData with CheckUpdateData as the target class.
        CheckUpdateData data = getData(CheckUpdateData.class);
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
