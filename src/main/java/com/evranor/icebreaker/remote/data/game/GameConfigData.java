/*
 * Mixes two styles: shortName, name, icon and rule sit behind getters and setters, while the
 * remaining fields are public and set directly.
 */
package com.evranor.icebreaker.remote.data.game;

/**
 * 游戏配置
 */
public class GameConfigData {
    private String shortName;
    private String name;
    private String icon;
    private String rule;
    /**
     * The flag fields below are strings, not booleans, so any check has to compare text values.
     */
    public String type;
    public String redirectUri;
    /**
     * "n" 不可用
     */
    public String isAvailable;
    /**
     * A string like isAvailable; this class never interprets its value.
     */
    public String friendIsAvailable;
    public String isHot;
    public String isNew;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
