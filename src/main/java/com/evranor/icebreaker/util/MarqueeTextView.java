/*
 * Draws its text by hand at a moving x offset instead of through TextView's own drawing. init
 * measures the current text and sets the travel width, so it must run after the text is set.
 * startScroll then drives a redraw loop in which each onDraw shifts the text left and invalidates
 * again, until stopScroll.
 */
package com.evranor.icebreaker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 从右向左循环滚动的单行文字(全局通告), 每滚完一遍回调MarqueeComplete
 */
public class MarqueeTextView extends TextView {

	public interface MarqueeListener {
		void MarqueeComplete();
	}

	/** 每帧移动的像素 */
	private static final float STEP = 2f;

	private MarqueeListener marqueeListener;
	private boolean playing = false;
	private float textWidth;
	private float viewWidth;
	/** 文字左端的当前位置 */
	private float x;

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 按当前文字和屏幕宽度重算, 文字回到右侧起点
	 */
	public void init(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// Falls back to the screen width before layout, while getWidth is still 0.
		viewWidth = getWidth() > 0 ? getWidth() : metrics.widthPixels;
		textWidth = getPaint().measureText(getText().toString());
		x = viewWidth;
	}

	public boolean isMarqueePlaying() {
		return playing;
	}

	public void setMarqueeListener(MarqueeListener marqueeListener) {
		this.marqueeListener = marqueeListener;
	}

	public void startScroll() {
		playing = true;
		invalidate();
	}

	public void stopScroll() {
		playing = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		// ascent is negative, so the top of the text sits at the top padding.
		float baseline = getPaddingTop() - paint.ascent();
		canvas.drawText(getText().toString(), x, baseline, paint);
		if (!playing) {
			return;
		}
		// The step is per frame, so scroll speed follows the frame rate.
		x -= STEP;
		// E.g. viewWidth 1080 and textWidth 400: x drops 2 per frame and first goes below -400 on
		// frame 741, then resets.
		if (x + textWidth < 0) {
			// 滚完一遍, 回到右侧重新开始; 监听里可以换下一条文字并重新init
			x = viewWidth;
			if (marqueeListener != null) {
				marqueeListener.MarqueeComplete();
			}
		}
		invalidate();
	}
}
