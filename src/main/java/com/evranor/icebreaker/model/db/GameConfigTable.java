/*
 * ActiveAndroid table of game settings, one row per game, looked up by shortName. Every column is
 * a string, including the flag-like ones such as isAvailable, isHot and isNew, so their values are
 * stored and read as text.
 */
package com.evranor.icebreaker.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 游戏配置本地表，按 shortName 查询
 */
@Table(name = "GameConfigTable")
public class GameConfigTable extends Model {

    /**
     * Lookup key, for example queryList(GameConfigTable.class, "shortName", name, null).
     */
    @Column(name = "shortName")
    public String shortName;

    @Column(name = "name")
    public String name;

    @Column(name = "icon")
    public String icon;

    @Column(name = "type")
    public String type;

    @Column(name = "rule")
    public String rule;

    @Column(name = "redirectUri")
    public String redirectUri;

    @Column(name = "isAvailable")
    public String isAvailable;

    @Column(name = "friendIsAvailable")
    public String friendIsAvailable;

    @Column(name = "isHot")
    public String isHot;

    @Column(name = "isNew")
    public String isNew;
}
