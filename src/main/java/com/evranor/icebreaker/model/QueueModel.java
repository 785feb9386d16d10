/*
 * Keeps the last queue data fetched from the server. Each getter first starts a background refresh
 * and then answers at once from the previous result, or 0 before any fetch has succeeded. The
 * loading flag allows only one request in flight at a time.
 */
package com.evranor.icebreaker.model;

import com.evranor.icebreaker.remote.action.queue.MyQueueAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.queue.MyQueueData;

/**
 * 排队信息：插队价格与剩余免费插队次数，取值时异步刷新，返回最近一次的结果。
 */
public class QueueModel {

    private MyQueueData myQueue;

    /**
     * True from the moment a request is enqueued until one of the two callbacks clears it; while
     * it is true, refresh returns immediately.
     */
    private boolean loading;

    /**
     * 插队需要的钻石数
     */
    public int queryDiamond() {
        refresh();
        return myQueue == null ? 0 : myQueue.diamond;
    }

    /**
     * 剩余免费插队次数
     */
    public int queryJumpLeftCnt() {
        refresh();
        return myQueue == null ? 0 : myQueue.leftCnt;
    }

    private synchronized void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        final MyQueueAction action = new MyQueueAction();
        action.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction a) {
                // A null result keeps the earlier data, so a failed parse does not reset the
                // getters to 0.
                MyQueueData data = action.getData(MyQueueData.class);
                if (data != null) {
                    myQueue = data;
                }
                loading = false;
            }
        });
        action.setCallback(new BaseAction.ErrorCallback() {
            @Override
            public void onError(Throwable t) {
                loading = false;
            }
        });
        action.enquene(null);
    }
}
