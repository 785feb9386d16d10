/*
 * Parameterless request for the "queryChartList" operation, holding only op.
 */
package com.evranor.icebreaker.remote.request.rank;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryChartListRequest extends BaseAuthRequest {

    private final String op = "queryChartList";
}
