/*
 * Parameterless request for the "search" operation; op is its only field.
 */
package com.evranor.icebreaker.remote.request.search;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class SearchRequest extends BaseAuthRequest {

    private final String op = "search";

}
