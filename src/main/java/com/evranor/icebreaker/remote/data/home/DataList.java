/*
 * Titled list of untyped entries, which callers must cast themselves.
 */
package com.evranor.icebreaker.remote.data.home;

import java.util.List;

/**
 * 发现新列表
 */
public class DataList {
	public String title;// 标题
	public List<Object> list;// 可以是用户或页面
	public String ct;// "1499524763332"
}
