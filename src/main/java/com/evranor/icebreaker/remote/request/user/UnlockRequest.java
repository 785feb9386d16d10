/*
 * Parameterless authenticated request whose only own field is the "unLock" op.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class UnlockRequest extends BaseAuthRequest {

    private final String op = "unLock";

}
