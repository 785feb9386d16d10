/*
 * Declares one hook for handing an empty-state View to an implementing view.
 */
package com.sylarix.common.view.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);
}
