/*
 * Wraps one list of DiscoverItemData; null until assigned.
 */
package com.evranor.icebreaker.remote.data.discover;

import java.util.List;

/**
 * 某一分类下的全部项
 */
public class DiscoverByCategoryData {
    public List<DiscoverItemData> list;
}
