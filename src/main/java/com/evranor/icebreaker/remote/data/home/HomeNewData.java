package com.evranor.icebreaker.remote.data.home;

/**
 * 发现新列表
 */
public class HomeNewData {
	public String type;// beanner : 广告，belt : 色带功能，cards：名片, operate : 运营活动,content：内容,
	public DataList data;

	@Override
	public String toString() {
		// The label reads DiscoverNewData, not the class name; search logs for that.
		return "DiscoverNewData{" + "type='" + type + '\'' + ", data=" + data + '}';
	}
}
