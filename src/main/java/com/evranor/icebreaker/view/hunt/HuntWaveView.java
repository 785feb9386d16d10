/*
 * Draws, on a transparent SurfaceView placed above the window, a 120-degree arc that spins around
 * the view's edge. When showWave is set, it also draws a white sine wave with a translucent fill
 * below it, bounded by the lower half of an inner circle. A MyThread loop redraws each frame,
 * moves the arc 3 degrees and the wave phase 5 px, and sleeps 15 ms. The loop starts only if
 * isSelected is true when surfaceCreated or startAnim runs; surfaceDestroyed or stopAnim ends and
 * joins it.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evranor.icebreaker.R;
import com.sylarix.common.util.UiUtil;

/**
 * 旋转的扇形外框，可选显示wave效果
 *
 */
public class HuntWaveView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Wave sizes start in dp and are turned into pixels once in init.
     */
    private int waveItemWidth = 20;

    private int waveHeight = 10;

    /**
     * Vertical shift of the wave baseline in pixels, set by setWaveYOffset; positive values move
     * it down.
     */
    private int waveYOffset = 0;

    private int waveXOffset = 0;

    private boolean showWave = false;

    private Paint curvePaint;

    /**
     * Arc bounds, built on the first drawProgress from the view size at that moment and inset by
     * the stroke width; later size changes do not update them.
     */
    RectF rect = null;

    private Paint progressPaint = null;

    private int progressPadding = 4;

    private int progressWidth = 1;

    /**
     * Arc start angle in degrees; the arc sweeps degressArea degrees from here.
     */
    private float startDegree = 0;

    private float degressArea = 120;

    private SurfaceHolder holder;

    private MyThread myThread;

    private Paint shadowPaint;
    
    /**
     * Gates both starting the animation and the clear in surfaceChanged; it must be set before the
     * surface is created or startAnim is called.
     */
    public boolean isSelected = false;

    /**
     * 创建自定义View
     *
     * @param context 安卓的上下文
     */
    public HuntWaveView(Context context) {
        super(context);
        init();
    }

    /**
     * 创建自定义View
     *
     * @param context 安卓的上下文
     * @param attrs   传入的配置信息
     */
    public HuntWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.HuntWaveView);
            // Reads index 0 of the HuntWaveView styleable. This must happen before init, because
            // init picks the arc colour from showWave.
            showWave = types.getBoolean(0, false);
            types.recycle();
        }

        init();
    }

    /**
     * 创建自定义View
     *
     * @param context      安卓的上下文
     * @param attrs        传入的配置信息
     * @param defStyleAttr 默认的style
     */
    public HuntWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.HuntWaveView);
            showWave = types.getBoolean(0, false);
            types.recycle();
        }

        init();
    }

    private void init() {
        progressPadding = UiUtil.dip2Pixel(progressPadding);
        progressWidth = UiUtil.dip2Pixel(progressWidth);
        progressPaint = new Paint();
        progressPaint.setStyle(Style.STROKE);
        progressPaint.setAntiAlias(true);

        if (showWave) {
            progressPaint.setColor(Color.rgb(255, 255, 255));
        } else {
            progressPaint.setColor(Color.rgb(105, 101, 180));
        }

        progressPaint.setStrokeWidth(progressWidth);

        waveHeight = UiUtil.dip2Pixel(waveHeight);
        waveItemWidth = UiUtil.dip2Pixel(waveItemWidth);

        curvePaint = new Paint();
        curvePaint.setStyle(Style.STROKE);
        curvePaint.setColor(0xFFFFFFFF);
        curvePaint.setStrokeWidth(1);

        shadowPaint = new Paint();
        shadowPaint.setStrokeWidth(UiUtil.dip2Pixel(1));
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(0x88EEEEEE);
        shadowPaint.setStyle(Style.FILL);

        // Placing the surface above the window with a translucent pixel format lets cleared pixels
        // show what is behind.
        this.setZOrderOnTop(true);
        holder = this.getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showWave) {
            drawWave(canvas);
        }
    }

    public void setWaveYOffset(int offset) {
        this.waveYOffset = offset;
    }

    private void drawProgress(Canvas canvas) {
        if (rect == null) {
            rect = new RectF();
            int width = getWidth();
            int height = getHeight();

            rect.left = progressWidth;
            rect.right = width - progressWidth;

            rect.top = progressWidth;
            rect.bottom = height - progressWidth;
        }

        // lockCanvas can return null when the surface is not ready, so drawing is skipped then.
        if (canvas != null) {
            canvas.drawArc(rect, startDegree, degressArea, false, progressPaint);
        }
    }

    /**
     * Insets the area by remain on every side. For each pixel column from remain + 1 to width +
     * remain, it draws one wave segment and fills a quad from it down to the circle's lower edge.
     * Example: a 200 px square view with remain 10 gives width 180 and a baseline at 100 +
     * waveYOffset.
     */
    private void drawWave(Canvas canvas) {
        if (canvas != null) {
            int remain = progressWidth + progressPadding;
            int width = getWidth() - 2 * remain;
            int height = getHeight() - 2 * remain;
            int seprate = height / 2 + remain + waveYOffset;

            for (int i = remain + 1; i <= (width + remain); i++) {
                int xx1 = i;
                int xx2 = i + 1;

                double y1 = getSinY(xx1, seprate);
                double y2 = getSinY(xx2, seprate);

                canvas.drawLine(xx1, (float) y1, xx2, (float) y2, curvePaint);

                Path shadow = new Path();
                shadow.moveTo(xx1, (float) y1);
                shadow.lineTo(xx2, (float) y2);
                // The circle has radius height / 2 and its centre at x = remain + radius, so its
                // lower edge sits getCircleY below the centre line height / 2 + remain.
                shadow.lineTo(xx2, (float) (height / 2 + remain + getCircleY(xx2, height / 2, remain)));
                shadow.lineTo(xx1, (float) (height / 2 + remain + getCircleY(xx1, height / 2, remain)));
                shadow.lineTo(xx1, (float) y1);
                canvas.drawPath(shadow, shadowPaint);
            }
        }
    }

    private double getCircleY(int _x, int radius, int xOffset) {
        // Half-chord of the circle at _x: radius 90 and xOffset 10 give 90 at x = 100 and 0 at x =
        // 10.
        double result = Math.sqrt(Math.pow(radius, 2) - Math.pow((_x - radius - xOffset), 2));
        return result;
    }

    private double getSinY(int _x, int offsetY) {
        // The amplitude is 15 px, and x is taken as degrees, so one period spans 360 px. At _x -
        // waveXOffset = 90 the result is offsetY + 15, which is 15 px below the baseline on
        // screen.
        double result = 15 * Math.sin((_x - waveXOffset) * Math.PI / 180) + offsetY;

        return result;
    }

    /**
     * Starts the drawing thread if the surface already exists; otherwise surfaceCreated starts it.
     */
    public void startAnim() {
        if (holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    /**
     * Stops the drawing thread, as surfaceDestroyed does.
     */
    public void stopAnim() {
        surfaceDestroyed(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	// The animation starts only if isSelected is true when the surface is created or startAnim
    	// is called. Setting the flag alone starts nothing.
    	if (isSelected) {
	        // surfaceDestroyed nulls the thread after joining, so each run gets a new Thread; the
	        // isRun check keeps a running thread from being started twice.
	        if (myThread == null) {
	            myThread = new MyThread(holder);
	        }
	
	        if (!myThread.isRun) {
	            myThread.isRun = true;
	            myThread.start();
	        }
    	}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	// Clears the surface to transparent when a size or format change arrives while selected.
    	if(isSelected)
    		drawBack(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (myThread != null) {
            // The loop ends after its current frame, and the thread is joined before returning.
            myThread.isRun = false;
            try {
                myThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            myThread = null;
        }
    }

    private void drawBack(SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        holder.unlockCanvasAndPost(canvas);

        holder.lockCanvas(new Rect(0, 0, 0, 0));
        holder.unlockCanvasAndPost(canvas);
    }

    class MyThread extends Thread {

        private SurfaceHolder holder;

        public boolean isRun = false;

        public MyThread(SurfaceHolder holder) {
            this.holder = holder;
        }

        public void run() {
            while (isRun) {
                Canvas canvas = null;

                try {
                    synchronized (holder) {
                        canvas = holder.lockCanvas();

                        // 动画 - 背景
                        Paint p = new Paint();
                        // CLEAR wipes the previous frame to transparent before the arc is redrawn.
                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        if (canvas != null) {
                            canvas.drawPaint(p);
                        }

                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        // 绘制扇形外框
                        drawProgress(canvas);

                        if (showWave) {
                            // 绘制Wave
                            drawWave(canvas);
                            // The phase moves 5 px per frame and wraps back to 0 after one 360 px
                            // period.
                            waveXOffset = (waveXOffset + 5);
                            if (waveXOffset >= 360) {
                                waveXOffset = 0;
                            }
                        }

                        // At 3 degrees per frame, startDegree reaches exactly 360 after 120
                        // frames, since these float sums stay whole numbers, so the equality test
                        // resets it. One turn takes at least 1.8 s.
                        startDegree += 3;

                        if (startDegree == 360) {
                            startDegree = 0;
                        }

                        Thread.sleep(15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posts the frame even when drawing throws, so the surface is not left locked.
                    if (canvas != null) {
                        // 更新界面
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }
}
