/*
 * Read-only holder: all fields are private with getters only and no setters or constructor, so
 * unset values stay null or zero.
 */
package com.evranor.icebreaker.remote.data.game;

import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;

import java.util.List;

/**
 * 娱乐游戏（擂台）列表项
 */
public class GameEntertainmentData {
    private String type;
    private String slogan;
    private String cover;
    private int challengeCnt;
    private GameConfigData config;
    private List<SimpleUserProfileData> lastChallengers;

    public String getType() {
        return type;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getCover() {
        return cover;
    }

    public int getChallengeCnt() {
        return challengeCnt;
    }

    public GameConfigData getConfig() {
        return config;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach every holder of
     * this object.
     */
    public List<SimpleUserProfileData> getLastChallengers() {
        return lastChallengers;
    }
}
