/*
 * Holds the data for one tab: resource and icon ids, display text, and either a fragment class to
 * instantiate or a click flag. The first constructor makes a fragment tab whose text starts as its
 * title. The second makes a text-only tab with no fragment class, so instantiate applies only to
 * fragment tabs.
 */
package com.evranor.icebreaker.view.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evranor.icebreaker.view.base.BaseFragment;

public class Tab {
	public int resId;
	public int iconId;
	public Class<? extends Fragment> clazz;
	public String title;
	public String text;
	public BaseFragment fragment;
	public boolean click;

	public Tab(int resId, int iconId, Class<? extends Fragment> clazz,
			String title) {
		this.resId = resId;
		this.iconId = iconId;
		this.clazz = clazz;
		this.title = title;
		this.text = title;

	}
	public Tab(int resId, int iconId, String text,boolean click) {
		this.resId = resId;
		this.iconId = iconId;
		this.text = text;
		this.click=click;
	}

	public void instantiate(Context context) {
		// The created fragment is cast to BaseFragment, so clazz must name a BaseFragment subclass
		// or a ClassCastException is thrown.
		fragment = (BaseFragment) Fragment.instantiate(context,
				clazz.getName(), null);
	}
}
