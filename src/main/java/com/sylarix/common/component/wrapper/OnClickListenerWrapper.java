package com.sylarix.common.component.wrapper;

import android.view.View;

/**
 * A fixed listener to attach once, whose target can be set or changed later; clicks before a
 * target is set do nothing.
 */
public class OnClickListenerWrapper implements View.OnClickListener {
	private View.OnClickListener clickListener;

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}
}
