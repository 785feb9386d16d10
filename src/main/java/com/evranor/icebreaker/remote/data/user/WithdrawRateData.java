package com.evranor.icebreaker.remote.data.user;

/**
 * A withdrawal rating record: a creation time, a reason text and an integer score.
 */
public class WithdrawRateData {
    public Long createTime;
    public String reason;

    public int score;
}
