/*
 * Request for the "recommend" operation, carrying a single type string set at construction.
 */
package com.evranor.icebreaker.remote.request.recommend;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class RecommendRequest extends BaseAuthRequest {

    private final String op = "recommend";
    private String type;

    public RecommendRequest(String type) {
        this.type = type;
    }
}
