/*
 * Draws a bitmap through its own Matrix and lets the user pan it with one finger, pinch-zoom it
 * with two and tap it to trigger performClick. calcScale computes the fit scale lazily from
 * onMeasure or onDraw once the view has a non-zero size, and bounds zoom to half and twice that
 * scale. After every pan or zoom, applyTranslate centres or edge-clamps the image. A horizontal
 * drag the image cannot follow is reported as unconsumed.
 */
package com.sylarix.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    PointF offset = new PointF();
    float[] temp = new float[9];
    RectF bitmapRect = new RectF();
    RectF matrixRect = new RectF();
    RectF screenRect = new RectF();

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1;

    boolean maybeClick;
    private boolean hasCalcScale = false;
    private float minScale = 0.5f;
    private float maxScale = 2f;

    /**
     * Gesture state: 0 is idle, 1 is a one-finger drag and 2 is a pinch zoom.
     */
    int mode = 0;

    private Bitmap bitmap;

    public GestureImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        if (bitmap != null) {
            consumed = true;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    maybeClick = true;
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap needs the lift point within 8 px of the press on both axes and no
                    // second finger; UP then falls through to end the gesture.
                    if (maybeClick && Math.abs(event.getX() - start.x) < 8 && Math.abs(event.getY() - start.y) < 8) {
                        performClick();
                    }
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger of a pinch ends the gesture; the remaining finger does
                    // not pan until a new press.
                    mode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getX() == start.x && event.getY() == start.y)
                        break;
                    if (mode == 1) {
                        // Each move starts from the matrix saved at press time and applies the
                        // total offset, so deltas never accumulate.
                        matrix.set(savedMatrix);
                        float dx = event.getX() - start.x;
                        matrix.postTranslate(dx, event.getY() - start.y);
                        consumed = applyTranslate(dx > 0);
                    } else if (mode == 2 && event.getPointerCount() > 1) {
                        float newDist = spacing(event);
                        // Spacing of 10 px or less is skipped; e.g. fingers 100 px apart at press
                        // and 150 px apart now scale the saved matrix by 1.5.
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            applyZoom(newDist / oldDist);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getPointerCount() > 1) {
                        maybeClick = false;
                        oldDist = spacing(event);
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);
                            mode = 2;
                        }
                    }
                    break;
            }
            invalidate();
        }
        return consumed;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void applyZoom(float scale) {
        matrix.getValues(temp);
        // With no rotation applied, MSCALE_X is the current zoom; a zero value is treated as 1 to
        // keep the clamping divisions finite.
        if (temp[Matrix.MSCALE_X] == 0)
            temp[Matrix.MSCALE_X] = 1;
        float finalScale = scale * temp[Matrix.MSCALE_X];
        // Clamps the total zoom: at current scale 1 with bounds 0.5 to 2, a request of 0.4 becomes
        // 0.5 and a request of 3 becomes 2.
        if (finalScale < minScale) {
            scale = minScale / temp[Matrix.MSCALE_X];
        } else if (finalScale > maxScale) {
            scale = maxScale / temp[Matrix.MSCALE_X];
        }

        matrix.postScale(scale, scale, mid.x, mid.y);
        applyTranslate();
    }

    protected boolean applyTranslate() {
        offset.set(0, 0);
        matrixRect.set(bitmapRect);
        matrix.mapRect(matrixRect);
        int matrixWidth = (int) matrixRect.width();
        int matrixHeight = (int) matrixRect.height();
        boolean singleDirection = false;
        if (getWidth() > matrixWidth) {
            singleDirection = true;
            // Centring example: view width 1080 and image width 540 with left at 100 give
            // ((1080-540)>>1) - 100 = 170, moving left to 270.
            offset.x = ((getWidth() - matrixWidth) >> 1) - matrixRect.left;
        } else if (matrixRect.left > 0) {
            offset.x = -matrixRect.left;
        } else if (matrixRect.right < getWidth()) {
            offset.x = getWidth() - matrixRect.right;
        }

        if (getHeight() > matrixHeight) {
            offset.y = ((getHeight() - matrixHeight) >> 1) - matrixRect.top;
        } else if (matrixRect.top > 0) {
            offset.y = -matrixRect.top;
        } else if (matrixRect.bottom < getHeight()) {
            offset.y = getHeight() - matrixRect.bottom;
        }
        matrix.postTranslate(offset.x, offset.y);
        // False means the image is narrower than the view, so no horizontal pan is possible.
        return !singleDirection;
    }

    protected boolean applyTranslate(boolean panRight) {
        boolean consumed = applyTranslate();
        // matrixRect still holds the bounds from before the correction offset, so this tells
        // whether the drag stayed within the image or hit the left or right edge.
        if (consumed) {
            if (panRight) {
                return matrixRect.left < 0;
            } else {
                return matrixRect.right > getWidth();
            }
        }
        return false;
    }

    private void calcScale() {
        if (!hasCalcScale && bitmap != null) {
            int bWidth = getWidth();
            int bHeight = getHeight();
            if (bWidth == 0 || bHeight == 0)
                return;
            hasCalcScale = true;

            int dWidth = bitmap.getWidth();
            int dHeight = bitmap.getHeight();
            // E.g. a 2160x1080 bitmap in a 1080x1920 view gives sx 0.5 and sy about 1.78, so the
            // fit scale is 0.5, zoom limits are 0.25 to 1, and the image is centred vertically.
            float sx = (float) (getWidth() + 0.0) / dWidth;
            float sy = (float) (getHeight() + 0.0) / dHeight;
            float scale = Math.min(sx, sy);
            minScale = scale * 0.5f;
            maxScale = scale * 2f;

            bitmapRect.set(0, 0, dWidth, dHeight);
            screenRect.set(0, 0, bWidth, bHeight);
            screenRect.inset(-5, -5);
            matrix.setScale(scale, scale);
            applyTranslate();
        }
    }

    public void reset() {
        // Without a bitmap, touches go unconsumed and nothing is drawn until setBitmap is called.
        bitmap = null;
        hasCalcScale = false;
        matrix.reset();
        savedMatrix.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calcScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size invalidates the fit, so the next measure or draw refits from scratch and any
        // zoom or pan is lost.
        hasCalcScale = false;
        matrix.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        calcScale();
        if (hasCalcScale)
            canvas.drawBitmap(bitmap, matrix, null);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        hasCalcScale = false;
        invalidate();
    }
}
