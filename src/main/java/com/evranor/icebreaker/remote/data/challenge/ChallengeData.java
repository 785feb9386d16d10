/*
 * Public fields only; both sides of a challenge share the ChallengeUserProfileData type.
 */
package com.evranor.icebreaker.remote.data.challenge;

import com.evranor.icebreaker.remote.data.game.GameConfigData;

/**
 * 钻石挑战
 */
public class ChallengeData {
    /**
     * Boxed Long, so an absent id stays null rather than zero.
     */
    public Long id;
    public GameConfigData config;
    /**
     * 奖励钻石数
     */
    public int awardCnt;
    /**
     * 最新钻石余额
     */
    public int balance;
    public ChallengeUserProfileData initiator;
    public ChallengeUserProfileData challenger;
}
