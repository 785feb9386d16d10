/*
 * Five public strings with no logic; any of them may be null.
 */
package com.evranor.icebreaker.remote.data.discover;

/**
 * 发现页的一项，点击打开 uri
 */
public class DiscoverItemData {
    public String name;
    public String icon;
    public String extIcon;
    public String itemDesc;
    public String uri;
}
