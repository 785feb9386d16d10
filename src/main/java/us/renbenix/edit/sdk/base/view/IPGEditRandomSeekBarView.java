/*
 * Contract for a seek bar panel that is set up from an Activity and reports to a listener.
 */
package us.renbenix.edit.sdk.base.view;

import android.app.Activity;

public interface IPGEditRandomSeekBarView {
    /**
     * Shows the slider over min to max at current, passing scale and saturation along with it.
     */
    void showValueSeekLayout(int min, int max, int current, float scale, float saturation);

    void confirm();

    void hideWithAnimation();

    void initView(Activity activity);

    void setListener(IPGEditRandomSeekBarViewListener listener);

    boolean isSeekBarVisible();
}
