/*
 * Response data wrapping the list of activities, parsed through BaseAction.getData.
 */
package com.evranor.icebreaker.remote.data.activity;

import java.util.List;

/**
 * 活动列表
 */
public class ActivityListData {
    public List<ActivityData> list;
}
