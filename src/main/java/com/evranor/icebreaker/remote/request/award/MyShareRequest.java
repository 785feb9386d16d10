/*
 * Parameterless request that carries only the fixed operation name myShare.
 */
package com.evranor.icebreaker.remote.request.award;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class MyShareRequest extends BaseAuthRequest{
    private final String op = "myShare";
    public MyShareRequest() {}
}
