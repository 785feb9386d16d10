/*
 * Adds card and status to the inherited basic profile; status reads zero when unset.
 */
package com.evranor.icebreaker.remote.data.challenge;

import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;

/**
 * 挑战的一方：出的牌与状态
 */
public class ChallengeUserProfileData extends SimpleUserProfileData {
    public String card;
    public int status;
}
