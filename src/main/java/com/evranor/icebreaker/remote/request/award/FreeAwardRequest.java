/*
 * Request for the freeAward operation with a single free-form type string set at construction.
 */
package com.evranor.icebreaker.remote.request.award;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class FreeAwardRequest extends BaseAuthRequest {
    private final String op = "freeAward";
    private String type;

    public FreeAwardRequest(String type) {
        this.type = type;
    }
}
