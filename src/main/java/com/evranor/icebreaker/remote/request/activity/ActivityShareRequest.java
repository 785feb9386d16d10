/*
 * Request for the shareActivity operation, holding a type string and a numeric id, both set once
 * by the constructor.
 */
package com.evranor.icebreaker.remote.request.activity;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class ActivityShareRequest extends BaseAuthRequest{
    private final String op = "shareActivity";
    private String type;
    private long id;
    public ActivityShareRequest(String type, long id) {
        this.type = type;
        this.id = id;
    }
}
