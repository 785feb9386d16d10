/*
 * Parameterless request for the "waitList" operation, with op as its only field.
 */
package com.evranor.icebreaker.remote.request.queue;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class WaitListRequest extends BaseAuthRequest {

    private final String op = "waitList";
}
