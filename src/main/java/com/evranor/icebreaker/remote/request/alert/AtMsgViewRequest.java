/*
 * Request that carries only the fixed operation name atMsgView and no other parameters.
 */
package com.evranor.icebreaker.remote.request.alert;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class AtMsgViewRequest extends BaseAuthRequest {
    private final String op = "atMsgView";
    public AtMsgViewRequest() {}
}
