package com.sylarix.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of actions laid over an activity's content: a dimmed layer with one row per
 * {@link MenuItem} and, if asked, a cancel row. Tapping a row hides the menu and reports the row's
 * actionId; tapping the dimmed area or cancel only hides it.
 */
public class PopupMenu {

	private Context context;
	private final List<MenuItem> items = new ArrayList<MenuItem>();
	private boolean withCancel;
	private MenuOnClickListener listener;

	private View layer;

	/**
	 * Titles are resolved through context.
	 */
	public void initMenu(Context context, List<MenuItem> menuItems, boolean withCancel) {
		this.context = context;
		this.items.clear();
		if (menuItems != null) {
			this.items.addAll(menuItems);
		}
		this.withCancel = withCancel;
	}

	public void setOnClickListener(MenuOnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds the menu's views on top of the activity's content; they are built once per PopupMenu.
	 */
	public void buildInActivity(Activity activity, boolean show) {
		if (layer == null) {
			layer = buildLayer(activity);
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		layer.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void show() {
		if (layer != null) {
			layer.setVisibility(View.VISIBLE);
			layer.bringToFront();
		}
	}

	private void hide() {
		if (layer != null) {
			layer.setVisibility(View.GONE);
		}
	}

	private boolean isShowing() {
		return layer != null && layer.getVisibility() == View.VISIBLE;
	}

	/**
	 * An open menu takes the back key and closes; returns false when the menu was not open.
	 */
	public boolean handleBackKeyPressed() {
		if (isShowing()) {
			hide();
			return true;
		}
		return false;
	}

	private View buildLayer(Activity activity) {
		FrameLayout mask = new FrameLayout(activity);
		mask.setBackgroundColor(0x80000000);
		mask.setClickable(true);
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(0xffefefef);
		panel.setClickable(true);
		for (final MenuItem item : items) {
			TextView row = createRow(activity, context.getString(item.titleId));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
					if (listener != null) {
						listener.onClick(item.actionId);
					}
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = 1;
			panel.addView(row, lp);
		}
		if (withCancel) {
			TextView cancel = createRow(activity, activity.getString(android.R.string.cancel));
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = UiUtil.dip2Pixel(6);
			panel.addView(cancel, lp);
		}
		mask.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return mask;
	}

	private TextView createRow(Context ctx, CharSequence text) {
		TextView row = new TextView(ctx);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setBackgroundColor(Color.WHITE);
		row.setTextColor(Color.DKGRAY);
		row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		row.setMinHeight(UiUtil.dip2Pixel(50));
		return row;
	}

	public static class MenuItem {
		/**
		 * Reported to the listener when this row is tapped.
		 */
		public int actionId;
		/**
		 * String resource of the row's text.
		 */
		public int titleId;
	}

	public interface MenuOnClickListener {
		void onClick(int actionId);
	}
}
