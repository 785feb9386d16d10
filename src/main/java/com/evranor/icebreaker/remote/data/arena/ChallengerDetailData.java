/*
 * Pairs one ArenaChallengeData with one ArenaDetailData; QueryChallengeDetailAction reads its
 * response as this type.
 */
package com.evranor.icebreaker.remote.data.arena;

public class ChallengerDetailData {
    public ArenaChallengeData challenger;
    public ArenaDetailData arena;
}
