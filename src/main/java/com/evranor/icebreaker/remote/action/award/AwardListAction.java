/*
 * Fetches the award list with a no-argument request; on response the body is read through getData
 * as a raw Map, and failure handling is empty.
 */
package com.evranor.icebreaker.remote.action.award;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.award.AwardListRequest;

import java.util.Map;

public class AwardListAction extends BaseAction<AwardListRequest> {

    public AwardListAction() {
        super(new AwardListRequest());
    }

    @Override
    public void onSelfResponse() {
        Map data = getData(Map.class);
    }

    @Override
    public void onSelfFailure(Throwable e) {
    }
}
