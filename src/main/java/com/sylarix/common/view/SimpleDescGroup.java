/*
 * Builds a vertical list of rows, each a white horizontal bar with a label on the left and a
 * hidden description on the right, with one-pixel dividers between rows. Rows come from
 * android:entries at construction, or from the child TextViews found after inflation when entries
 * gave none. Each row is stored in two insertion-ordered maps keyed by its label text.
 * setDescByLabel and setOnClickListenerByLabel use those maps to reach a row's description view or
 * the row itself.
 */
package com.sylarix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of setting rows, one per label of android:entries. Each row shows its label on the left
 * and an optional description on the right; rows are addressed by their label text.
 */
public class SimpleDescGroup extends LinearLayout {

	/**
	 * Keyed by label text; a repeated label is overwritten by its later row, so the earlier row
	 * stays on screen but can no longer be reached by label.
	 */
	private final Map<String, View> rows = new LinkedHashMap<String, View>();
	private final Map<String, TextView> descs = new LinkedHashMap<String, TextView>();

	public SimpleDescGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Only one attribute is requested, so entries sits at index 0; a missing attribute gives
		// null and no rows are added.
		TypedArray types = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
		CharSequence[] labels = types.getTextArray(0);
		types.recycle();
		if (labels != null) {
			for (CharSequence label : labels) {
				addRow(label.toString());
			}
		}
	}

	/**
	 * Rows may also be given as child TextViews in the layout: each becomes a row of its text.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		List<String> labels = new ArrayList<String>();
		// The scan runs only while no rows exist, so child TextViews are used only when
		// android:entries added none.
		for (int i = 0; i < getChildCount() && rows.isEmpty(); i++) {
			if (getChildAt(i) instanceof TextView) {
				labels.add(((TextView) getChildAt(i)).getText().toString());
			}
		}
		if (!labels.isEmpty()) {
			// Every child is removed, both the inflated TextViews and any other children, before
			// rows are built from the collected texts.
			removeAllViews();
			for (String label : labels) {
				addRow(label);
			}
		}
	}

	private void addRow(String label) {
		// A divider goes before every row but the first: three labels give row, divider, row,
		// divider, row, five children in all.
		if (!rows.isEmpty()) {
			View divider = new View(getContext());
			divider.setBackgroundColor(0xffe5e5e5);
			addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(UiUtil.dip2Pixel(48));
		int padding = UiUtil.dip2Pixel(15);
		row.setPadding(padding, 0, padding, 0);
		row.setBackgroundColor(Color.WHITE);

		TextView labelView = new TextView(getContext());
		labelView.setText(label);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		labelView.setTextColor(Color.DKGRAY);
		// Zero width with weight 1 lets the label take all the space the description does not
		// need.
		row.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		TextView descView = new TextView(getContext());
		descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		descView.setTextColor(Color.GRAY);
		descView.setGravity(Gravity.RIGHT);
		descView.setVisibility(GONE);
		row.addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rows.put(label, row);
		descs.put(label, descView);
	}

	/**
	 * An unknown label changes nothing.
	 */
	public void setDescByLabel(String label, String desc) {
		TextView descView = descs.get(label);
		if (descView != null) {
			descView.setText(desc);
			// A null or empty description hides the view again, leaving the row with only its
			// label.
			descView.setVisibility(desc == null || desc.length() == 0 ? GONE : VISIBLE);
		}
	}

	public void setOnClickListenerByLabel(String label, OnClickListener listener) {
		View row = rows.get(label);
		if (row != null) {
			row.setOnClickListener(listener);
		}
	}
}
