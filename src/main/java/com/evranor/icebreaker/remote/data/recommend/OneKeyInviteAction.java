/*
 * Builds a one-key invite action by creating an OneKeyInviteRequest from the given type string and
 * integer list and passing it to the BaseAction constructor.
 */
package com.evranor.icebreaker.remote.data.recommend;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.recommend.OneKeyInviteRequest;

import java.util.List;

public class OneKeyInviteAction extends BaseAction<OneKeyInviteRequest> {

    public OneKeyInviteAction(String type, List<Integer> list) {
        super(new OneKeyInviteRequest(type, list));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
