/*
 * Base dialog fragment that records when it has been destroyed and lets subclasses choose a
 * full-screen theme with no title bar.
 */
package com.evranor.icebreaker.view.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    protected boolean beDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needFullScreen()) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        beDestroyed = true;
    }

    /**
     * Override to return true for full screen; onCreate applies the style before the dialog is
     * built.
     */
    protected boolean needFullScreen() {
        return false;
    }

}
