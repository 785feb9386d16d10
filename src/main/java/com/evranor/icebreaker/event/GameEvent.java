/*
 * Bundles a friend's profile, the game being played and a cid string, all fixed at construction.
 * An optional auto-delete time can be added afterwards.
 */
package com.evranor.icebreaker.event;

import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;

//代表接受好友和提交宣言游戏
public class GameEvent {


    private UserProfileData friendProfile;
    private PlayingGameData gameData;
    private String cid ;
    private Long autoDeletedTime;

    public PlayingGameData getGameData() {
        return gameData;
    }

    public UserProfileData getFriendProfile() {
        return friendProfile;
    }

    /**
     * autoDeletedTime is left null here; only setAutoDeletedTime fills it.
     */
    public GameEvent(UserProfileData friendProfile, PlayingGameData gameData, String cid) {
        this.friendProfile = friendProfile;
        this.gameData = gameData;
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setAutoDeletedTime(Long autoDeletedTime) {
        this.autoDeletedTime = autoDeletedTime;
    }
}
