/*
 * Wraps one EnergyData reference, null until assigned, with no other state.
 */
package com.evranor.icebreaker.remote.data.award;

import com.evranor.icebreaker.remote.data.assist.EnergyData;

/**
 * 领取免费奖励后的能量
 */
public class FreeAwardData {
    public EnergyData energy;
}
