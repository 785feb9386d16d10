package com.sylarix.common.component;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sylarix.common.proto.Cancelable;

/**
 * UI Fragment
 */
public class UiFragment extends Fragment {

	/**
	 * Display progress bar of {@link com.sylarix.common.component.UiActivity} for a request.
	 *
	 * @param request the request running in background.
	 */
	protected void showProgress4Request(Cancelable request) {
		// Does nothing when the fragment is detached or its activity is not a UiActivity.
		Activity activity = getActivity();
		if (activity instanceof UiActivity) {
			((UiActivity)activity).showProgress4Request(request);
		}
	}

	/**
	 * Close progress bar.
	 */
	protected void hideProgress() {
		Activity activity = getActivity();
		if (activity instanceof UiActivity) {
			((UiActivity)activity).hideProgress();
		}
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		// Show the fragment's view only while its menu is visible.
		super.setMenuVisibility(visible);
		// Before the view exists only the menu flag changes; the visibility is not applied when
		// the view is created later.
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
