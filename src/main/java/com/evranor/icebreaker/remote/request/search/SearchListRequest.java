/*
 * Parameterless request for the "searchList" operation, holding only op.
 */
package com.evranor.icebreaker.remote.request.search;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class SearchListRequest extends BaseAuthRequest {

    private final String op = "searchList";
}
