/*
 * Three int counters with no logic; each reads zero until set.
 */
package com.evranor.icebreaker.remote.data.award;

/**
 * 我的分享：邀请人数与奖励
 */
public class MyShareData {
    public int totalInviteCnt;
    public int totalAwardCnt;
    public int leftAwardCnt;
}
