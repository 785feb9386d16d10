/*
 * Event with the remaining and maximum energy, posted by MemoryModel.updateEnergy.
 */
package com.evranor.icebreaker.event;

/**
 * 能量变化
 */
public class EnergyEvent {
    public int restEnergy;
    public int maxEnergy;
}
