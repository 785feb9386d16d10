/*
 * Authenticated request with op "checkDiamond" carrying one free-form type string, passed through
 * without validation.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CheckDiamondRequest extends BaseAuthRequest {

    private final String op = "checkDiamond";
    private String type;

    public CheckDiamondRequest(String type) {
        this.type = type;
    }
}
