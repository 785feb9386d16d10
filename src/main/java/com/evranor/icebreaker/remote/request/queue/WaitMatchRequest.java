/*
 * Parameterless request for the "waitMatch" operation; op is its only field.
 */
package com.evranor.icebreaker.remote.request.queue;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class WaitMatchRequest extends BaseAuthRequest {

    private final String op = "waitMatch";
}
