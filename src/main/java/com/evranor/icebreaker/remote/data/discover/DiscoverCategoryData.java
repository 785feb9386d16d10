/*
 * Groups DiscoverItemData entries under a name and icon; style is kept as a raw string.
 */
package com.evranor.icebreaker.remote.data.discover;

import java.util.List;

/**
 * 发现页的一个分类，style 决定展示方式
 */
public class DiscoverCategoryData {
    public String categoryName;
    public String icon;
    public String style;
    public List<DiscoverItemData> items;
}
