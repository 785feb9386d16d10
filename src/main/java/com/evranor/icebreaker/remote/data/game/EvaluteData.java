/*
 * Wraps the single evaluate string; null until assigned.
 */
package com.evranor.icebreaker.remote.data.game;

/**
 * 游戏评价
 */
public class EvaluteData {
    public String evaluate;
}
