/*
 * Request on BaseAuthRequest that updates the user's interest tags from a list of code strings.
 */
package com.evranor.icebreaker.remote.request.interest;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

import java.util.List;

/**
 * <p>更新用户所拥有的标签请求</p>
 */
public class UpdateInterestsRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "updateInterest";

    /** 编码列表 */
    private List<String> codes;

    public UpdateInterestsRequest(List<String> codes) {
        // The caller's list reference is kept rather than copied, so later changes to that list
        // show up here.
        this.codes = codes;
    }
}
