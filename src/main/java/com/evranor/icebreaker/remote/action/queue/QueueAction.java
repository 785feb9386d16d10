/*
 * Supplies an argument-free QueueRequest to BaseAction. On response it shows the memo from the
 * inherited dataWrapper as an info toast; on failure it does nothing.
 */
package com.evranor.icebreaker.remote.action.queue;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.queue.QueueRequest;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

/**
 * 排队
 */
public class QueueAction extends BaseAction<QueueRequest> {

    public QueueAction() {
        super(new QueueRequest());
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {
        
        String memo = dataWrapper.memo;
        // The toast appears only when StringUtil.isEmpty rejects the memo as empty; otherwise
        // nothing is shown.
        if(!StringUtil.isEmpty(memo)) {
            CustomedToast.info(memo);
        }
    }

}
