/*
 * Builds a ListDeletedRequest from a start offset and a count and hands it to BaseAction; neither
 * callback adds handling, and both paging values are primitive ints.
 */
package com.evranor.icebreaker.remote.action.im;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.im.ListDeletedRequest;

public class ListDeletedAction extends BaseAction<ListDeletedRequest> {
    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }

    public ListDeletedAction(int start, int count) {
        super(new ListDeletedRequest(start, count));
    }
}
