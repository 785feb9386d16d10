/*
 * Parameterless authenticated request whose only own field is the "queryWithdrawal" op.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class QueryWithdrawalRequest extends BaseAuthRequest {

    private final String op = "queryWithdrawal";
}
