/*
 * Sends a target user id, a list of TagData and a label to the server via
 * UpdateImpressionTagRequest; nothing is stored on success, and failures are ignored.
 */
package com.evranor.icebreaker.remote.action.auth;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.TagData;
import com.evranor.icebreaker.remote.request.auth.UpdateImpressionTagRequest;

import java.util.List;

public class UpdateImpressionTagAction extends BaseAction<UpdateImpressionTagRequest> {

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

    public UpdateImpressionTagAction(Integer to_uid, List<TagData> tags, Integer label) {
        super(new UpdateImpressionTagRequest(to_uid, tags, label));
    }
}
