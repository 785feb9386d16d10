/*
 * Keeps a reference to a header row view that has no fields to bind.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.view.View;

public class DefaultHeaderHolder {
	View content;
	
	public DefaultHeaderHolder(View content) {
		this.content = content;
	}
}
