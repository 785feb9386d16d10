/*
 * Parameterless request carrying only the fixed operation name daiNew.
 */
package com.evranor.icebreaker.remote.request.carrynew;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class CarryNewRequest extends BaseAuthRequest {
    private final String op = "daiNew";
    public CarryNewRequest() {}
}
