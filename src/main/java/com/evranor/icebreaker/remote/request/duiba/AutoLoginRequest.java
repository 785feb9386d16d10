/*
 * BaseAuthRequest subclass whose only own field is the fixed op "autoLogin".
 */
package com.evranor.icebreaker.remote.request.duiba;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class AutoLoginRequest extends BaseAuthRequest {

    private final String op = "autoLogin";



}
