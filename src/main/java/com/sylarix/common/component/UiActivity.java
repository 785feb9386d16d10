/*
 * Base activity that records whether it has been destroyed and holds at most one progress dialog
 * for a cancelable request. It can optionally subscribe to the default EventBus. Subclasses opt in
 * to events by overriding needListenEvent, and registration then lasts from onStart to onStop.
 */
package com.sylarix.common.component;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sylarix.common.proto.Cancelable;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

/**
 * UI Activity
 */
abstract public class UiActivity extends FragmentActivity {

    protected ProgressDialog progress;

    /**
     * Set in onDestroy and not cleared by this class. showProgress4Request checks it so no dialog
     * is opened for a destroyed activity.
     */
    protected boolean isDestoryed = false;
    protected boolean isStop = false;

    /**
     * If the activity has been destroyed, return true.
     */
    public boolean beDestroyed() {
        return isDestoryed;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestoryed = true;
        if (progress != null) {
            UiUtil.closeProgress(progress);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needListenEvent()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
        // needListenEvent must return the same value here as in onStart, or unregister runs for an
        // object that was never registered.
        if (needListenEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showProgress4Request(Cancelable event) {
        if (!isDestoryed) {
            // Closing the previous dialog first keeps at most one progress dialog referenced by
            // progress.
            hideProgress();
            progress = UiUtil.showProgress4Request(this, event);
            progress.show();
        }
    }

    public void hideProgress() {
        UiUtil.closeProgress(progress);
        progress = null;
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    protected boolean needListenEvent() {
        return false; // Default: don't listen event.
    }

    public class BackButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
