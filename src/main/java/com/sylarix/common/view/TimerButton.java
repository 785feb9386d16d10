package com.sylarix.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that can be disabled for a number of seconds, showing the seconds left in its text,
 * and that then comes back enabled with its own text.
 */
public class TimerButton extends Button {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CharSequence originalText;
	private int secondsLeft;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			if (secondsLeft > 0) {
				setText(secondsLeft + "s");
				handler.postDelayed(this, 1000);
			} else {
				stop();
			}
		}
	};

	public TimerButton(Context context) {
		super(context);
	}

	public TimerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A new call restarts the countdown.
	 */
	public void delayEnable(int seconds) {
		handler.removeCallbacks(tick);
		if (originalText == null) {
			originalText = getText();
		}
		if (seconds <= 0) {
			stop();
			return;
		}
		secondsLeft = seconds;
		setEnabled(false);
		setText(secondsLeft + "s");
		handler.postDelayed(tick, 1000);
	}

	private void stop() {
		handler.removeCallbacks(tick);
		if (originalText != null) {
			setText(originalText);
			originalText = null;
		}
		setEnabled(true);
	}
}
