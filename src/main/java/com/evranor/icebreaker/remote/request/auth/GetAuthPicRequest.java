/*
 * Parameterless request holding just the fixed operation name getAuthPic.
 */
package com.evranor.icebreaker.remote.request.auth;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class GetAuthPicRequest extends BaseAuthRequest{
    private final String op = "getAuthPic";
    public GetAuthPicRequest() {}
}
