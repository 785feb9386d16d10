/*
 * Contract for the tilt-shift seek bar panel: setup from an Activity, a listener, cancel, animated
 * hiding and a visibility query.
 */
package us.renbenix.edit.sdk.base.view;

import android.app.Activity;

public interface IPGEditTiltShiftSeekBarView {

    void cancel();

    void hideWithAnimation();

    void initView(Activity activity);

    void setListener(IPGEditTiltShiftSeekBarViewListener listener);

    boolean isSeekBarVisible();

}
