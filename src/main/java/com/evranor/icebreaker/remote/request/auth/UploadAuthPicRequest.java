/*
 * Request for the updateAuthPic operation wrapping a list of AuthPicData, where the constructor
 * keeps the given list reference without copying.
 */
package com.evranor.icebreaker.remote.request.auth;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;
import com.evranor.icebreaker.remote.data.auth.AuthPicData;

import java.util.List;

public class UploadAuthPicRequest extends BaseAuthRequest {

    private final String op = "updateAuthPic";

    private List<AuthPicData> pics;
    public UploadAuthPicRequest(List<AuthPicData> pics) {
        this.pics = pics;
    }
}
