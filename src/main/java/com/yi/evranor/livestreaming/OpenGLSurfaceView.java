package com.yi.evranor.livestreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * Surface the live capture draws its camera preview on. It keeps the aspect ratio of the preview
 * size: the view fills its width and takes the height that ratio gives, within what its parent
 * allows. The GL surface is driven only once the capture has set a renderer.
 */
public class OpenGLSurfaceView extends GLSurfaceView {

    private int previewWidth;
    private int previewHeight;
    private boolean hasRenderer;

    public OpenGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    public OpenGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    /**
     * Size of the camera frames, width x height as the camera delivers them (landscape).
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        requestLayout();
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        hasRenderer = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (hasRenderer) {
            super.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (hasRenderer) {
            super.surfaceChanged(holder, format, w, h);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (hasRenderer) {
            super.surfaceDestroyed(holder);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (previewWidth <= 0 || previewHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        // Portrait screen: the landscape frame is shown turned, so height/width swap.
        int height = width * Math.max(previewWidth, previewHeight) / Math.min(previewWidth, previewHeight);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            height = maxHeight;
        }
        setMeasuredDimension(width, height);
    }
}
