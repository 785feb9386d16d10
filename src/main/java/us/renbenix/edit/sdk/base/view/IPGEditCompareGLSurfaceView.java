/*
 * Contract for an editing canvas that pairs a PGGLSurfaceView with an ImageView. The caller can
 * show or hide either view and a compare overlay, switch touch handling on or off, size both
 * views, and add or remove child views.
 */
package us.renbenix.edit.sdk.base.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import us.renbenix.androidsdk.PGGLSurfaceView;

public interface IPGEditCompareGLSurfaceView {

    void showCompareView();

    void hideCompareView();

    void openTouch();

    void closeTouch();

    void setGlSurfaceViewDownShowTouchListener();

    void setGlSurfaceViewDownHideTouchListener();

    void setGLSurfaceViewLayoutParam(int width,int height);

    void addView(View v,int index);

    void addView(View view);

    void removeView(View view);

    PGGLSurfaceView getPGGLSurfaceView();

    void showPGGLSurfaceView();

    void hidePGGLSurfaceView();

    ImageView getImageView();

    int getWidth();

    int getHeight();

    void setImageViewPhoto(Bitmap bitmap);

    void setImageViewLayoutParam(int width, int height);

    void setStopTouchListener();

}
