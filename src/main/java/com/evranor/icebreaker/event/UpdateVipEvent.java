/*
 * Carries the membership end value as a nullable Long, which is null until set.
 */
package com.evranor.icebreaker.event;

/**
 * 此事件为了更新会员信息
 */
public class UpdateVipEvent {
    public Long vipEndDate;
}
