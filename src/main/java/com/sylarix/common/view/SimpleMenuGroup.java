/*
 * Builds a white, rounded vertical menu from an optional grey description row and one centred,
 * clickable text row per item, with one-pixel dividers between neighbouring rows. Both
 * constructors go through init; the layout constructor passes the items from android:entries and
 * no description. Each item's click listener reads the current SimpleMenuItemClick at tap time, so
 * the callback can be set after construction.
 */
package com.sylarix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.common.util.UiUtil;

/**
 * A vertical menu: an optional description on top, then one row per item. A tap on a row reports
 * the row's index to the {@link SimpleMenuItemClick}. In a layout, the items come from
 * android:entries.
 */
public class SimpleMenuGroup extends LinearLayout {

	/**
	 * May stay null; taps are then ignored.
	 */
	private SimpleMenuItemClick simpleMenuItemClick;

	public SimpleMenuGroup(Context context, CharSequence[] items, String desc) {
		super(context);
		init(items, desc);
	}

	public SimpleMenuGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray types = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
		CharSequence[] items = types.getTextArray(0);
		types.recycle();
		init(items, null);
	}

	public void setSimpleMenuItemClick(SimpleMenuItemClick simpleMenuItemClick) {
		this.simpleMenuItemClick = simpleMenuItemClick;
	}

	private void init(CharSequence[] items, String desc) {
		setOrientation(VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(UiUtil.dip2Pixel(6));
		setBackgroundDrawable(bg);

		// The description row reuses the item styling, smaller and grey, and gets no click
		// listener.
		if (!TextUtils.isEmpty(desc)) {
			TextView descView = createRow(desc);
			descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			descView.setTextColor(Color.GRAY);
			addView(descView);
		}
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			// The child count includes the description row, so a divider also separates it from
			// the first item: a description with two items gives description, divider, item,
			// divider, item.
			if (getChildCount() > 0) {
				addDivider();
			}
			// Copied to a final local so each listener reports its own position rather than the
			// loop counter.
			final int index = i;
			TextView item = createRow(items[i]);
			item.setClickable(true);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (simpleMenuItemClick != null) {
						simpleMenuItemClick.clickItem(index);
					}
				}
			});
			addView(item);
		}
	}

	private TextView createRow(CharSequence text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		view.setTextColor(Color.DKGRAY);
		view.setMinHeight(UiUtil.dip2Pixel(48));
		int padding = UiUtil.dip2Pixel(12);
		// Vertical padding is half the horizontal: 12 dp at the sides and 6 dp top and bottom,
		// inside a 48 dp minimum height.
		view.setPadding(padding, padding / 2, padding, padding / 2);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	private void addDivider() {
		View divider = new View(getContext());
		divider.setBackgroundColor(0xffe5e5e5);
		addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}

	public interface SimpleMenuItemClick {
		/**
		 * @param index position of the tapped item in the items given
		 */
		void clickItem(int index);
	}
}
