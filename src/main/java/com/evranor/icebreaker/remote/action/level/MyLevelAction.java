/*
 * Supplies an argument-free MyLevelRequest to BaseAction. Both overridden hooks are empty, so the
 * only thing this class decides is which request gets built.
 */
package com.evranor.icebreaker.remote.action.level;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.level.MyLevelRequest;

/**
 * 查询当前等级
 */
public class MyLevelAction extends BaseAction<MyLevelRequest> {

    public MyLevelAction() {
        super(new MyLevelRequest());
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    @Override
    public void onSelfResponse() {

    }

}
