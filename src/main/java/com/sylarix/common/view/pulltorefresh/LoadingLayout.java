/*
 * Shows a 24 dp icon or, in the same slot, a spinner beside a column holding a state label and a
 * hidden sub-label, and switches them by state. PullToRefreshBase calls pulled while a drag moves,
 * refreshing once a release starts a refresh, and reset when it closes. The label setters only
 * store text, which appears at the next state call. The last-updated line is the exception and is
 * shown or hidden at once.
 */
package com.sylarix.common.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarix.common.util.UiUtil;

/**
 * Header or footer of a pull-to-refresh view: an icon (or a spinner while refreshing), the label
 * of the current state and an optional last-updated line.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ImageView icon;
	private final ProgressBar progress;
	private final TextView label;
	private final TextView subLabel;

	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		icon = new ImageView(context);
		int iconSize = UiUtil.dip2Pixel(24);
		addView(icon, new LayoutParams(iconSize, iconSize));
		progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		progress.setVisibility(GONE);
		addView(progress, new LayoutParams(iconSize, iconSize));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		label.setTextColor(Color.GRAY);
		texts.addView(label);
		subLabel = new TextView(context);
		subLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		subLabel.setTextColor(Color.GRAY);
		subLabel.setVisibility(GONE);
		texts.addView(subLabel);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = UiUtil.dip2Pixel(10);
		addView(texts, lp);

		// The header flag picks the pull and release texts; both ends share the refreshing text,
		// and the reset call below shows the pull text.
		pullLabel = header ? "下拉刷新" : "上拉加载更多";
		releaseLabel = header ? "松开刷新" : "松开加载更多";
		refreshingLabel = "正在加载...";
		reset();
	}

	/**
	 * Shows the label of the pull state: pull further, or release.
	 */
	void pulled(boolean releaseToRefresh) {
		label.setText(releaseToRefresh ? releaseLabel : pullLabel);
	}

	void refreshing() {
		// The spinner takes the icon's place; both are 24 dp, so the text column keeps its
		// position.
		icon.setVisibility(GONE);
		progress.setVisibility(VISIBLE);
		label.setText(refreshingLabel);
	}

	void reset() {
		progress.setVisibility(GONE);
		// Without a drawable the icon is INVISIBLE rather than GONE, so it still holds its 24 dp
		// and the text does not shift when the spinner comes and goes.
		icon.setVisibility(icon.getDrawable() == null ? INVISIBLE : VISIBLE);
		label.setText(pullLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		// A null or empty text hides the line, leaving the state label alone in the column.
		subLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		// Visibility is not changed here; the icon's visibility follows the drawable only at the
		// next reset.
		icon.setImageDrawable(imageDrawable);
	}
}
