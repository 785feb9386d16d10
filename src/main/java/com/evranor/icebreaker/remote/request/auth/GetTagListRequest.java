/*
 * Request for the getTags operation that stores the tag category as the enum constant's name
 * string, along with count and first.
 */
package com.evranor.icebreaker.remote.request.auth;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class GetTagListRequest extends BaseAuthRequest{
    private final String op = "getTags";
    private String type;
    private Integer count;
    private Integer first;

    /**
     * The two-argument form defaults first to 0, and a null type throws NullPointerException at
     * name().
     */
    public GetTagListRequest(TagType type, Integer count) {
        this.type = type.name();
        this.count = count;
        this.first = 0;
    }

    public GetTagListRequest(TagType type, Integer count, Integer first) {
        this.type = type.name();
        this.count = count;
        this.first = first;
    }

    public static enum TagType {
        impression, auth
    }
}
