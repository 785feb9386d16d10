/*
 * Parameterless request for the "myQueue" operation; op is its only field.
 */
package com.evranor.icebreaker.remote.request.queue;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class MyQueueRequest extends BaseAuthRequest {

    private final String op = "myQueue";
}
