/*
 * Wraps a no-argument GetWkAuthInfoRequest in BaseAction; on response the body is read through
 * getData as WkAuthData, and the failure callback is empty.
 */
package com.evranor.icebreaker.remote.action;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.WkAuthData;
import com.evranor.icebreaker.remote.request.GetWkAuthInfoRequest;

public class GetWkAuthInfoAction extends BaseAction<GetWkAuthInfoRequest> {

    public GetWkAuthInfoAction() {
        super(new GetWkAuthInfoRequest());
    }

    @Override
    public void onSelfResponse() {
        WkAuthData data = getData(WkAuthData.class);
    }

    @Override
    public void onSelfFailure(Throwable e) {
    }
}
