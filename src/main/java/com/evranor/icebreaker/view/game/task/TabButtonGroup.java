/*
 * Builds a single-choice row of checkable tab buttons from a list of tab descriptions and reports
 * the view id of a newly chosen tab. The constructor wraps each tab's view and sets its icon and
 * text. It registers this group as the click listener only for tabs marked clickable. onClick then
 * checks the clicked button, unchecks the others it passes, and forwards the id to the callback.
 */
package com.evranor.icebreaker.view.game.task;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.common.Tab;

import java.util.ArrayList;

public class TabButtonGroup implements View.OnClickListener {
	
	private OnTabClick callback;
	private ArrayList<TabButton> buttons = new ArrayList<>();
	
	public TabButtonGroup(View content, ArrayList<Tab> tabs, OnTabClick callback) {
		
		for (Tab tab : tabs) {
			TabButton button = new TabButton(content.findViewById(tab.resId));
			button.setIcon(tab.iconId);
			if (tab.click) {
				button.setOnClickListener(this);
			}
			if (tab.text != null) {
				button.setTextView(tab.text);
			}
			buttons.add(button);
		}
		
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		
		// -1 means no new selection. If the clicked button is already checked, the loop breaks
		// before id is set. Re-clicking the current tab therefore fires no callback and leaves any
		// buttons after it untouched.
		int id = -1;
		
		for (TabButton button : buttons) {
			if (button.content != v) {
				button.icon.setChecked(false);
				continue;
			}
			
			if (button.icon.isChecked()) {
				break;
			}
			
			id = v.getId();
			button.icon.setChecked(true);
		}
		
		if (id != -1 && callback != null) {
			callback.onTabClick(id);
		}
	}
	
	public static class TabButton {
		View content;
		CheckBox icon;
		TextView textView;
		
		TabButton(View content) {
			
			this.content = content;
			
			this.icon = (CheckBox) content.findViewById(R.id.icon);
			
			/**
			 * 去除 pressed state.
			 */
			this.icon.setOnTouchListener(null);
			
			this.textView = (TextView) content.findViewById(R.id.text);
		}
		
		void setIcon(int resId) {
			this.icon.setBackgroundResource(resId);
		}
		
		void setTextView(String str) {
			this.textView.setText(str);
		}
		
		void setOnClickListener(View.OnClickListener listener) {
			this.content.setOnClickListener(listener);
		}
		
	}
	
	public interface OnTabClick {
		void onTabClick(int id);
	}
	
}
