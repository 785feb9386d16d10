/*
 * Parameterless authenticated request holding only the fixed "queryWithdrawalNew" op.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * 查询提现金额配置
 */
public class QueryWithdrawNewRequest extends BaseAuthRequest {

    private final String op = "queryWithdrawalNew";
}
