/*
 * Animates rings spreading out from a bitmap drawn in the middle of a SurfaceView, on a background
 * drawing thread. The surface callbacks start and stop that thread and record the surface size.
 * setCenterImage hands over a new bitmap and size ratio under the shared mutex and wakes the
 * thread. Each loop pass copies pending image changes into a per-thread FrameData, grows the ring
 * radius by 4, draws one frame, and then waits on the same mutex: 20 ms per frame while isBusy is
 * true, and IDLE_GAP otherwise.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 封装一个SurfaceView
 */

public class HuntingMapView extends SurfaceView implements SurfaceHolder.Callback {
	// 中心图像
	private Bitmap bitmap;
	// 中心图像的宽度比例
	private float precent;
	// SurfaceView的宽和高
	private int width;
	private int height;
	// 波纹最大半径
	private int halfDiagonal;
	// 中心图像是否需要更新
	private boolean bitmapDirty;
	// 是否忙
	private boolean isBusy = true;
	// SurfaceHolder
	private SurfaceHolder surfaceHolder;
	// 显示用线程
	private ViewThread thread;
	// 本对象的同步锁
	private Object mutex = new Object();
	// 不活跃状态下的停滞时间
	private final int IDLE_GAP = 300000;

	/**
	 * 继承基类的构造函数
	 */
	public HuntingMapView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// 注册一个监听器
		this.surfaceHolder = getHolder();
		// Registering this object as the holder callback is what makes surfaceCreated,
		// surfaceChanged and surfaceDestroyed run, and those start the drawing thread.
		this.surfaceHolder.addCallback(this);
	}

	/**
	 * 设置中心图像
	 * 
	 * @param newBitmap
	 *            要显示的图像
	 * @param newPrecent
	 *            图像的大小比率
	 */
	public void setCenterImage(Bitmap newBitmap, float newPrecent) {
		synchronized (mutex) {
			// 设置强制更新标记
			this.bitmapDirty = this.bitmapDirty || (this.bitmap != newBitmap) || (this.precent != newPrecent);

			// 更新图片和比例
			this.bitmap = newBitmap;
			this.precent = newPrecent;

			// 唤醒线程
			mutex.notify();
		}
	}

	/**
	 * SurfaceHolder创建
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// Any earlier thread is stopped before it is replaced, so only one loop draws into the
		// holder at a time.
		if (this.thread != null) {
			this.thread.exit();
		}
		this.thread = new ViewThread();
		this.thread.start();
	}

	/**
	 * SurfaceHolder更新
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Only a width change marks the image dirty, because the drawn image size is derived from
		// width times precent.
		this.bitmapDirty = this.bitmapDirty || (this.width != width);
		this.width = width;
		this.height = height;
		// 波纹最大半径为对角线的一半
		this.halfDiagonal = (int) Math.sqrt(width * width + height * height) >> 1;
	}

	/**
	 * SurfaceHolder破坏
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (this.thread != null) {
			this.thread.exit();
			this.thread = null;
		}
	}

	/**
	 * 构造帧数据
	 */
	private void _build(FrameData data) {
		// 检查中心图是否需要更新
		if (this.bitmapDirty) {
			// The bitmap and ratio are read under the lock so that a concurrent setCenterImage
			// cannot pair one call's bitmap with another call's ratio.
			synchronized (mutex) {
				data.centerImage = this.bitmap;
				// The image is square and sized from the width. For width 1080 and precent 0.3 it
				// is 324 px, and the ring radius resets to half of that after passing
				// halfDiagonal.
				data.centerImageSize = (int) (this.width * this.precent);
				this.bitmapDirty = false;
			}
		}

		// 如果没有画笔，产生一个
		if (data.paint == null) {
			// The paint is created once for each thread's FrameData and reused for every ring
			// after that.
			data.paint = new Paint();
			// 设置阴影
			data.paint.setShadowLayer(15, 3, 3, Color.GREEN);
			data.paint.setStrokeWidth(4.0f);
			data.paint.setColor(Color.BLUE);
			data.paint.setStyle(Paint.Style.STROKE);
			data.paint.setAntiAlias(true);
		}

		// 更新波浪半径(每次加4)
		data.waveRadius += 4;
		// 如果超过最大半径
		if (data.waveRadius > this.halfDiagonal) {
			// 设置到初始半径
			data.waveRadius = (int) (this.width * this.precent) >> 1;
		}
	}

	/**
	 * 绘图
	 */
	private void _draw(Canvas canvas, FrameData data) {
		// 重置背景，设置时白色的
		canvas.drawColor(Color.WHITE);

		// 如果中心图有效
		if (data.centerImage != null) {
			// 计算居中图像的起始点
			int beginX = (this.width >> 1) - (data.centerImageSize >> 1);
			// This centers the square image. For height 1920 and size 324, beginY is 960 - 162 =
			// 798.
			int beginY = (this.height >> 1) - (data.centerImageSize >> 1);
			Rect dst = new Rect(beginX, beginY, beginX + data.centerImageSize, beginY + data.centerImageSize);
			// Passing a null source rectangle draws the whole bitmap, scaled into dst.
			canvas.drawBitmap(data.centerImage, null, dst, null);
		}

		// 绘制最大波纹
		canvas.drawCircle(this.width >> 1, this.height >> 1, data.waveRadius, data.paint);

		// 绘制尾波纹（最大波少N个间距）
		if (data.waveRadius > 50) {
			// Trailing rings sit 50, 150 and 250 px inside the leading ring and are drawn only
			// once their radius would be positive. At radius 200, rings are drawn at 200, 150 and
			// 50.
			canvas.drawCircle(this.width >> 1, this.height >> 1, data.waveRadius - 50, data.paint);
		}
		if (data.waveRadius > 150) {
			canvas.drawCircle(this.width >> 1, this.height >> 1, data.waveRadius - 150, data.paint);
		}
		if (data.waveRadius > 250) {
			canvas.drawCircle(this.width >> 1, this.height >> 1, data.waveRadius - 250, data.paint);
		}
	}

	/**
	 * 私有显示内部类
	 */
	private class ViewThread extends Thread {
		/**
		 * The field is volatile because exit() is called from another thread, and the loop must
		 * see the change.
		 */
		private volatile boolean isRunning = true;

		@Override
		public void run() {
			// The frame state is local to each thread, so a newly started thread begins with
			// radius 0 and builds a new paint.
			final FrameData data = new FrameData();
			while (this.isRunning) {
				// 取当前时间，用于控制刷新率
				long millis = SystemClock.elapsedRealtime();
				// 生成帧数据
				_build(data);
				// 取得画布
				Canvas canvas = surfaceHolder.lockCanvas();
				// lockCanvas can return null when the surface is not available. In that case the
				// frame is skipped, but the wave still advances.
				if (canvas != null) {
					// 绘制图像
					_draw(canvas, data);
					// 提交画布
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
				// 等待
				synchronized (mutex) {
					// The time already spent on the frame is subtracted from the delay. If
					// building and drawing took 5 ms while busy, the thread waits 15 ms; if they
					// took longer than the gap, it does not wait.
					long waitTime = (isBusy ? 20 : IDLE_GAP) - (SystemClock.elapsedRealtime() - millis);
					if (waitTime > 0) {
						try {
							// The wait also ends early when setCenterImage or exit calls notify.
							// An interrupt is ignored, and the loop condition is checked again.
							mutex.wait(waitTime);
						} catch (InterruptedException ie) {
						}
					}
				}
			}
		}

		/**
		 * 关闭显示线程
		 */
		private void exit() {
			// The flag is cleared before notify, so the woken loop sees it and ends. exit does not
			// wait for the thread to finish.
			this.isRunning = false;
			synchronized (mutex) {
				mutex.notify();
			}
		}
	}

	/**
	 * 内部帧数据类
	 */
	private class FrameData {
		// 中心图像
		private Bitmap centerImage;
		// 中心图像的大小
		private int centerImageSize;
		// 波纹半径
		private int waveRadius;
		// 画笔
		private Paint paint;
	}
}
