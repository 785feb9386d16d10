/*
 * Wraps one list of TagData; the list is null until assigned.
 */
package com.evranor.icebreaker.remote.data.auth;

import com.evranor.icebreaker.remote.data.user.TagData;

import java.util.List;

/**
 * 标签列表
 */
public class TagListData {
    public List<TagData> tags;
}
