/*
 * Top-level list of DiscoverCategoryData, each holding its own items.
 */
package com.evranor.icebreaker.remote.data.discover;

import java.util.List;

/**
 * 发现页：若干分类
 */
public class DiscoverData {
    public List<DiscoverCategoryData> list;
}
