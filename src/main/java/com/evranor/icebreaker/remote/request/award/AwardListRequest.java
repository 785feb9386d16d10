/*
 * Parameterless request that carries only the fixed operation name awardList.
 */
package com.evranor.icebreaker.remote.request.award;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class AwardListRequest extends BaseAuthRequest {
    private final String op = "awardList";
    public AwardListRequest() {
    }
}
