/*
 * Parameterless request for the "queue" operation, holding only op.
 */
package com.evranor.icebreaker.remote.request.queue;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueueRequest extends BaseAuthRequest {
    private final String op = "queue";
}
