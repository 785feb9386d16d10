/*
 * Request for the buyUserPic operation carrying a boxed picId, stored as passed, null included.
 */
package com.evranor.icebreaker.remote.request.coin;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class BuyPicRequest extends BaseAuthRequest{
    private final String op = "buyUserPic";
    private Long picId;

    public BuyPicRequest(Long picId) {
        this.picId = picId;
    }
}
