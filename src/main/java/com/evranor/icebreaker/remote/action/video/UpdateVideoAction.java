/*
 * Action that sends an UpdateVideoRequest built from either a video id or video data with a label.
 * Both hooks do nothing, so callers get results only through the callbacks, isSuccess and getData.
 */
package com.evranor.icebreaker.remote.action.video;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.content.VideoData;
import com.evranor.icebreaker.remote.request.video.UpdateVideoRequest;

public class UpdateVideoAction extends BaseAction<UpdateVideoRequest> {

    public UpdateVideoAction(Long videoId) {
        super(new UpdateVideoRequest(videoId));
    }

    public UpdateVideoAction(VideoData videoData, String cloudshareLabel) {
        super(new UpdateVideoRequest(videoData, cloudshareLabel));
    }

    @Override
    public void onSelfResponse() {
    }

    @Override
    public void onSelfFailure(Throwable t) {
    }
}
