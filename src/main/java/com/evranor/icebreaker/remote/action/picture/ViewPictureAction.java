/*
 * Wraps the given picture id in a ViewPictureRequest, which the constructor passes to BaseAction.
 * The two result hooks have empty bodies, so no further work happens here.
 */
package com.evranor.icebreaker.remote.action.picture;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.picture.ViewPictureRequest;

/**
 * 查看图片
 */
public class ViewPictureAction extends BaseAction<ViewPictureRequest> {

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    public ViewPictureAction(Long id) {
        super(new ViewPictureRequest(id));
    }
}
