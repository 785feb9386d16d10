/*
 * One income record: an amount, a timestamp and a status string.
 */
package com.evranor.icebreaker.remote.data.user;

public class IncomeData {
    public int amount; // 提现金额或充值金额
    public long time;
    public String status; // 提现状态
}
