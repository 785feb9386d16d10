/*
 * Setters an implementing loading layout offers for its pull, release, refreshing and last-updated
 * labels and its loading drawable.
 */
package com.sylarix.common.view.pulltorefresh;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable imageDrawable);
}
