/*
 * Holds a list of ArenaDetailData plus two counters. They are exposed both as public fields and
 * through plain getters and setters.
 */
package com.evranor.icebreaker.remote.data.arena;

import java.util.List;

public class ArenaListData {
    public List<ArenaDetailData> arenaList;
    /**
     * Both counters start at 0 rather than null, so reading them before any assignment gives 0; a
     * setter can still store null.
     */
    public Integer myChallengerCount = 0;
    public Integer myUnfulfilCount = 0;

    public List<ArenaDetailData> getArenaList() {
        return arenaList;
    }

    public void setArenaList(List<ArenaDetailData> arenaList) {
        this.arenaList = arenaList;
    }

    public Integer getMyChallengerCount() {
        return myChallengerCount;
    }

    public void setMyChallengerCount(Integer myChallengerCount) {
        this.myChallengerCount = myChallengerCount;
    }

    public Integer getMyUnfulfilCount() {
        return myUnfulfilCount;
    }

    public void setMyUnfulfilCount(Integer myUnfulfilCount) {
        this.myUnfulfilCount = myUnfulfilCount;
    }
}
