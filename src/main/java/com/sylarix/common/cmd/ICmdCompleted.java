package com.sylarix.common.cmd;

import com.evranor.icebreaker.remote.base.BaseAction;

/**
 * Completion callback of a request. Given to an action as its callback, it receives
 * STATUS_SUCC with the action's data (as the action's onSelfResponse left it) or STATUS_FAIL
 * with the server's memo.
 */
public interface ICmdCompleted extends BaseAction.Callback {

    void completed(int status, Object result);

    @Override
    default void onReturn(BaseAction action) {
        if (action.isSuccess()) {
            completed(AsyncCmd.STATUS_SUCC, action.getDataWrapper().data);
        } else {
            completed(AsyncCmd.STATUS_FAIL, action.getDataWrapper() == null ? null : action.getDataWrapper().memo);
        }
    }
}
