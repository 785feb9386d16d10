/*
 * Requests conversations changed since a given update time, paged by start and count, and keeps
 * the parsed SynchListData for callers to read afterwards.
 */
package com.evranor.icebreaker.remote.action.im;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.SynchListData;
import com.evranor.icebreaker.remote.request.im.SynchListRequest;

public class SynchListAction extends BaseAction<SynchListRequest> {
    private SynchListData synchListData;

    @Override
    public void onSelfResponse() {
        // Parses the payload through the inherited getData and stores it in the field that the
        // getter returns.
        synchListData = getData(SynchListData.class);
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    public SynchListAction(Long lastUpdateTime, int start, int count) {
        super(new SynchListRequest(lastUpdateTime, start, count));
    }

    /**
     * Returns null until onSelfResponse has run, since nothing else assigns the field.
     */
    public SynchListData getSynchListData() {
        return synchListData;
    }
}
