/*
 * Request for the readMsg operation carrying one boxed id, stored as passed, null included.
 */
package com.evranor.icebreaker.remote.request.alert;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class ReadAlertRequest extends BaseAuthRequest{
    private final String op = "readMsg";
    private Long id;
    public ReadAlertRequest(Long id) {
        this.id = id;
    }
}
