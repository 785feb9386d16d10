/*
 * Builds a PublishHeartRequest from a member user id, a gift id and content text, and hands it to
 * BaseAction.
 */
package com.evranor.icebreaker.remote.action.heart;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.heart.HeartData;
import com.evranor.icebreaker.remote.request.heart.PublishHeartRequest;

public class PublishHeartAction extends BaseAction<PublishHeartRequest> {
    public PublishHeartAction(Integer memberUserId, Long giftId, String content) {
        super(new PublishHeartRequest(memberUserId, giftId, content));
    }

    @Override
    public void onSelfResponse() {
        // Converts the response payload into HeartData through the inherited getData; the value
        // lives only in this local variable.
        HeartData data = getData(HeartData.class);

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }
}
