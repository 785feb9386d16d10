/*
 * Request with the fixed op "discoverByCt" and the category string passed to its constructor,
 * stored as is without checks.
 */
package com.evranor.icebreaker.remote.request.discover;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class DiscoverByCtRequest extends BaseAuthRequest {
    private final String op = "discoverByCt";
    private String category;

    public DiscoverByCtRequest(String category) {
        this.category = category;
    }

}
