/*
 * Request for the initiate operation holding a game short name, a card, an award count and an
 * optional slogan.
 */
package com.evranor.icebreaker.remote.request.challenge;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class InitiateRequest extends BaseAuthRequest{
    private final String op = "initiate";
    private String gameShortName;
    private String card;
    private int awardCnt;
    private String slogan;

    /**
     * The three-argument form leaves slogan null, while the four-argument form sets every field in
     * reverse order with the same result.
     */
    public InitiateRequest(String gameShortName, String card, int awardCnt) {
        this.gameShortName = gameShortName;
        this.card = card;
        this.awardCnt = awardCnt;
    }

    public InitiateRequest(String gameShortName, String card, int awardCnt, String slogan) {
        this.slogan = slogan;
        this.awardCnt = awardCnt;
        this.card = card;
        this.gameShortName = gameShortName;
    }
}
