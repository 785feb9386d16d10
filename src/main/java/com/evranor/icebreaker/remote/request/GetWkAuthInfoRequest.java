/*
 * Request with no parameters beyond the fixed operation name getAuthInfo, built on
 * BaseAuthRequest.
 */
package com.evranor.icebreaker.remote.request;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class GetWkAuthInfoRequest extends BaseAuthRequest{
    private final String op = "getAuthInfo";

    public GetWkAuthInfoRequest() {}
}
