/*
 * Wraps a list of typed entries, each holding one titled list.
 */
package com.evranor.icebreaker.remote.data.home;

import java.util.List;

/**
 * 发现新列表
 */
public class HomeNewDataList {
	public List<HomeNewData> list;
}
