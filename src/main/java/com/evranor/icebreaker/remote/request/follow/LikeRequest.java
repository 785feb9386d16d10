/*
 * Request with the fixed op "likePic" and the Long id passed to its constructor.
 */
package com.evranor.icebreaker.remote.request.follow;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class LikeRequest extends BaseAuthRequest {

    private final String op = "likePic";
    private Long id;

    public LikeRequest(Long id) {
        this.id = id;
    }

}
