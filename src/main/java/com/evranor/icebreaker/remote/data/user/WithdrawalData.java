package com.evranor.icebreaker.remote.data.user;

/**
 * Withdrawal figures: a balance, a withdrawal amount, two ratio values, a score and a subtract
 * amount.
 */
public class WithdrawalData {
    public double balance;
    public double withdrawal; // 提现人民币
    public double txRatio;
    public int baseTxRatio;
    public int score;
    public int subtract;
}
