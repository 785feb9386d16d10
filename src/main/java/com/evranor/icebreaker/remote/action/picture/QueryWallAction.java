/*
 * Builds a PictureWallRequest from a sex string plus start and count values, then hands it to
 * BaseAction. The response and failure hooks are empty, so no handling is added.
 */
package com.evranor.icebreaker.remote.action.picture;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.picture.PictureWallRequest;

/**
 * 查询照片墙
 */
public class QueryWallAction extends BaseAction<PictureWallRequest> {

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable t) {

    }

    public QueryWallAction(String sex, int start, int count) {
        super(new PictureWallRequest(sex, start, count));
    }
    
}
