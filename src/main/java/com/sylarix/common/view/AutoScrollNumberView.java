/*
 * Text switcher that counts up from zero to a given int or float in 16 steps 200 ms apart. Each
 * setScrollNumber call records the target and style and restarts the count. The looping flag keeps
 * only one run callback pending at a time. Detaching stops the count and shows the final value.
 */
package com.sylarix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

public class AutoScrollNumberView extends TextSwitcher implements Runnable {
    private int durationIndex = 0;
    private int durationCount = 15;
    private int delay = 200;

    private int intNum;
    private float floatNum;
    private boolean attached;
    private boolean looping;
    private int style;

    public AutoScrollNumberView(Context context) {
        super(context);
    }

    public AutoScrollNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollNumber(int num) {
        intNum = num;
        // Style 1 means integer and 2 means float; style 0, the initial value, shows nothing.
        style = 1;
        startAnimation();
    }

    public void setScrollNumber(float num) {
        floatNum = num;
        style = 2;
        startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        setFinalNumber();
    }

    private void startAnimation() {
        // Restarting mid-count resets only the index, so the pending callback continues from zero
        // without a second one being posted.
        durationIndex = 0;
        if (!looping) {
            postDelayed(this, delay);
            looping = true;
        }
    }

    private void setFinalNumber() {
        if (style == 1)
            setText(String.valueOf(intNum));
        else if (style == 2)
            setText(String.valueOf(floatNum));
    }

    private void setStepNumber() {
        if (style == 1) {
            // The integer path uses the exact target on the last step, because the scaled value
            // truncates; e.g. target 100 at step 7 shows 700/15 = 46.
            if (durationIndex == durationCount)
                setText(String.valueOf(intNum));
            else
                setText(String.valueOf(intNum * durationIndex / durationCount));
        } else if (style == 2) {
            setText(String.valueOf(floatNum * durationIndex / durationCount));
        }
    }
    @Override
    public void run() {
        if (!attached || !looping) {
            looping = false;
            return;
        }
        if (durationIndex > durationCount) {
            durationIndex = 0;
            looping = false;
            return;
        }

        setStepNumber();

        durationIndex++;
        if (durationIndex <= durationCount) {
            postDelayed(this, delay);
        } else {
            looping = false;
        }
    }
}
