/*
 * Builds a row of tab buttons from a list of Tab descriptors and keeps one of them checked. Each
 * tab's container is found by its resId inside the group and gets its icon and optional label, and
 * all container clicks go to this group's onClick. A click checks the pressed tab, unchecks and
 * greys the others, and then reports the pressed container's view id to the OnTabClick callback.
 * setChecked and showRedTips change state from code without calling the callback.
 */
package com.evranor.icebreaker.view.home;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.common.Tab;

import java.util.ArrayList;

public class TabButtonGroup implements View.OnClickListener {
	private ArrayList<TabButton> buttons = new ArrayList<TabButton>();
	private OnTabClick callback;

	public TabButtonGroup(View group, ArrayList<Tab> ids, OnTabClick callback) {
		for (Tab id : ids) {
			TabButton button = new TabButton(group.findViewById(id.resId));
			button.setIcon(id.iconId);
			button.setOnClickListener(this);
			if (id.text != null) {
				button.setTextView(id.text);
			}
			buttons.add(button);
		}

		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		// -1 means no tab was newly selected, and the callback fires only when a listed container
		// was clicked while it was unchecked.
		int clicked = -1;
		for (TabButton button : buttons) {
			if (button.content == view) {
				// A click on the tab that is already checked returns early with no callback, and
				// any buttons earlier in the list have already been unchecked by then.
				if (button.icon.isChecked() == true) {
					// 过滤重复的操作
					return;
				} else {
					// The callback receives the container's view id (the Tab resId), not its
					// position in the list.
					clicked = view.getId();
					button.icon.setChecked(true);
					if (button.textView != null) {
						button.textView.setTextColor(Color.WHITE);
					}
				}
			} else {
				button.icon.setChecked(false);
				if (button.textView != null) {
					button.textView.setTextColor(Color.parseColor("#999999"));
				}
			}
		}

		if (clicked != -1 && callback != null) {
			callback.onTabClick(clicked);
		}
	}

	public void setChecked(int index) {
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).icon.setChecked(i == index);
		}
	}

	public void showRedTips(int index, int value){
		TabButton tabBtn = buttons.get(index);
		tabBtn.showRedTip(value);
	}

	public static class TabButton {
		View content;
		CheckBox icon;
		TextView textView;
		TextView redTip;

		TabButton(View content) {
			this.content = content;
			this.icon = (CheckBox) content.findViewById(R.id.icon);
			this.icon.setOnTouchListener(null);
			this.textView = (TextView) content.findViewById(R.id.text);
			this.redTip = (TextView) content.findViewById(R.id.tab_bottom_tip_redcircle);
		}

		void setIcon(int id) {
			icon.setButtonDrawable(id);
		}

		void setTextView(String text) {
			if (textView != null) {
				textView.setText(text);
			}
		}

		void showRedTip(int value){
			// A value of 0 or less hides the badge with INVISIBLE, 1 to 99 shows the number, and
			// 100 or more shows "...", so 150 gives "...".
			if (value <= 0){
				hideRedTip();
			}else if(value > 0 && value < 100){
				redTip.setText(String.valueOf(value));
				redTip.setVisibility(View.VISIBLE);
			}else{
				redTip.setText("...");
				redTip.setVisibility(View.VISIBLE);
			}
		}

		void hideRedTip(){
			redTip.setVisibility(View.INVISIBLE);
		}

		void setOnClickListener(View.OnClickListener listener) {
			content.setOnClickListener(listener);
		}
	}

	public interface OnTabClick {
		void onTabClick(int tabId);
	}
}
