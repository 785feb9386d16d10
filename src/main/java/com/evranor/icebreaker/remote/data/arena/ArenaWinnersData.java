/*
 * Pairs one ArenaGradeData with one ArenaChallengeData; QueryArenaWinnersAction reads its response
 * as this type.
 */
package com.evranor.icebreaker.remote.data.arena;

public class ArenaWinnersData {
    public ArenaGradeData arenaGrade;
    public ArenaChallengeData challenger;
}
