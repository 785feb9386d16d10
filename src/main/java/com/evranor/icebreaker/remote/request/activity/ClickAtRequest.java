/*
 * Request for the atClick operation carrying a boxed id, which the constructor stores as given,
 * null included.
 */
package com.evranor.icebreaker.remote.request.activity;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class ClickAtRequest extends BaseAuthRequest {
    private final String op = "atClick";
    private Long id;
    public ClickAtRequest(Long id) {
        this.id = id;
    }
}
