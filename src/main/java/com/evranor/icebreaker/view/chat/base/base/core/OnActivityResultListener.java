package com.evranor.icebreaker.view.chat.base.base.core;

import android.content.Intent;

/**
 * Callback with the same arguments as Activity.onActivityResult.
 */
public interface OnActivityResultListener {
    /**
     * on activity result listener with request code
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
