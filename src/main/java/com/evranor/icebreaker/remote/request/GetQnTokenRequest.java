/*
 * Request object whose only content is the fixed operation name getQnToken.
 */
package com.evranor.icebreaker.remote.request;

public class GetQnTokenRequest {
    private final String op = "getQnToken";

    public GetQnTokenRequest() {}
}
