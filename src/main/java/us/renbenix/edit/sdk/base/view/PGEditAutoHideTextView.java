/*
 * A TextView that shows a value briefly and fades out once no new value arrives. Each
 * setTextForShow call stamps mLastShowTime, schedules message 1 and makes the view visible. The
 * handler hides the view only if a full second has passed since the latest stamp.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class PGEditAutoHideTextView extends TextView {

    // Hides the text once it has not been refreshed for about a second
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // This check makes earlier pending messages do nothing. For calls at 0 ms and
                    // 500 ms, messages fire at 1001 ms and 1501 ms: the first sees 501 ms elapsed
                    // and skips, while the second sees 1001 ms and hides.
                    if (System.currentTimeMillis() - mLastShowTime >= 1000) {
                        hideAnimation();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    long mLastShowTime;

    public PGEditAutoHideTextView(Context context) {
        super(context);
    }

    public PGEditAutoHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PGEditAutoHideTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fades alpha from 1 to 0 over 200 ms and sets the view GONE only when the fade ends.
     */
    final void hideAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0F);
        alphaAnimation.setDuration(200);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }
        });
        startAnimation(alphaAnimation);
    }


    public void setTextForShow(String s) {

        mLastShowTime = System.currentTimeMillis();
        // A delay of 1001 ms, one more than the 1000 ms threshold, lets the message from the
        // latest call pass the elapsed-time check.
        mHandler.sendEmptyMessageDelayed(1, 1001);

        setText(s);
        if (this.getVisibility() == GONE) {
            this.setVisibility(VISIBLE);
        }
    }
}
