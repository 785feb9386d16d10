/*
 * BaseAuthRequest subclass whose only own field is the fixed op "discover".
 */
package com.evranor.icebreaker.remote.request.discover;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class DiscoverRequest extends BaseAuthRequest {
    private final String op = "discover";

}
