/*
 * Callback that receives a published challenge's game, stake and tip.
 */
package com.evranor.icebreaker.view.arena;

/**
 * Description:发起挑战的接口.<br>
 */

public interface PublishChallengeInterface {
    public void publish(String gameId,int awardDiamond, String tip);
}
