/*
 * Parameterless request whose op is "waitPosition"; it adds no other fields.
 */
package com.evranor.icebreaker.remote.request.queue;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryWaitPositionRequest extends BaseAuthRequest {

    private final String op = "waitPosition";
}
