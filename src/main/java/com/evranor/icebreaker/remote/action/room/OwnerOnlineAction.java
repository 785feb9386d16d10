/*
 * Wraps an OwnerOnlineRequest built from type; on response the payload is read as
 * ChatRoomBalanceData through getData, while dataWrapper keeps its original value and failures are
 * not handled here.
 */
package com.evranor.icebreaker.remote.action.room;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.room.ChatRoomBalanceData;
import com.evranor.icebreaker.remote.request.room.OwnerOnlineRequest;

/**
 * 在线时长
 */
public class OwnerOnlineAction extends BaseAction<OwnerOnlineRequest> {

    public OwnerOnlineAction(String type) {
        super(new OwnerOnlineRequest(type));
    }

    @Override
    public void onSelfResponse() {
        ChatRoomBalanceData data = getData(ChatRoomBalanceData.class);
    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
