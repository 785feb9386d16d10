/*
 * Supplies an argument-free ReadUpgradeInfoRequest to BaseAction from the constructor, which is
 * declared after the hooks. The response and failure hooks have empty bodies, so this action adds
 * no handling.
 */
package com.evranor.icebreaker.remote.action.level;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.level.ReadUpgradeInfoRequest;

/**
 * 已读升级信息
 */
public class ReadUpgradeInfoAction extends BaseAction<ReadUpgradeInfoRequest> {

    @Override
    public void onSelfResponse() {

    }
    
    @Override
    public void onSelfFailure(Throwable t) {

    }

    public ReadUpgradeInfoAction() {
        super(new ReadUpgradeInfoRequest());
    }
    
}
