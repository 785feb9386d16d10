/*
 * Request for the "doPopups" operation, carrying the popup id and the value chosen for it, both
 * set at construction.
 */
package com.evranor.icebreaker.remote.request.popup;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class DoPopupRequest extends BaseAuthRequest {

    private final String op = "doPopups";

    private long id;
    private String value;

    public DoPopupRequest(long id, String value) {
        this.id = id;
        this.value = value;
    }
}
