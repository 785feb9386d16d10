/*
 * Parameterless request carrying only the fixed operation name receiveShare, on BaseAuthRequest.
 */
package com.evranor.icebreaker.remote.request.award;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class ReceiveShareRequest extends BaseAuthRequest{
    private final String op = "receiveShare";
    public ReceiveShareRequest() {}
}
