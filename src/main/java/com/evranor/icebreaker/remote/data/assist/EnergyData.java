/*
 * Current and maximum energy plus remaining free searches; all read 0 when absent.
 */
package com.evranor.icebreaker.remote.data.assist;

/**
 * 能量
 */
public class EnergyData {
    public int restEnergy;
    public int maxEnergy;
    /**
     * 剩余免能量速配次数
     */
    public int restFreeSearchCnt;
}
