/*
 * Builds a frame animation from a GIF stream: each frame becomes a BitmapDrawable added with its
 * GIF delay, and frame bitmaps are cached under the uri plus the frame index so that later
 * instances for the same uri reuse them. The stream is always read in full to get the frame count
 * and delays. Only the bitmaps come from the cache. Callers step frames themselves with nextFrame
 * and read getDrawable and getFrameDuration for the current frame.
 */
package com.ixdetec.bqmmsdk.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixdetec.bqmmsdk.utils.BQMMBitmapCache;

import java.io.InputStream;

public class AnimatedGifDrawable extends AnimationDrawable {

	/**
	 * Index of the frame that getDrawable and getFrameDuration report; only nextFrame changes it.
	 */
	private int mCurrentIndex = 0;
	private UpdateListener mUpdateListener;
	public AnimatedGifDrawable(InputStream fis,String uri,UpdateListener listener) {
		mUpdateListener = listener;
		GifDecoder decoder = new GifDecoder();
		decoder.read(fis);
		for (int i = 0; i < decoder.getFrameCount(); i++) {
			// The cache key is the uri followed by the frame number, so "a.gif" and frame 3 give
			// "a.gif3".
			Bitmap nextBitmap = BQMMBitmapCache.getInstance().get(uri+i);
			if (nextBitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(nextBitmap);
				drawable.setBounds(0, 0, nextBitmap.getWidth(), nextBitmap.getHeight());
				addFrame(drawable,decoder.getDelay(i));
				// The first frame's size becomes this drawable's bounds.
				if(i==0){
					setBounds(0, 0, nextBitmap.getWidth(), nextBitmap.getHeight());
				}
			} else {
				nextBitmap = decoder.getFrame(i);
				BQMMBitmapCache.getInstance().put(uri+i, nextBitmap);
				BitmapDrawable drawable = new BitmapDrawable(nextBitmap);
				drawable.setBounds(0, 0, nextBitmap.getWidth(), nextBitmap.getHeight());
				addFrame(drawable,decoder.getDelay(i));
				if(i==0){
					setBounds(0, 0, nextBitmap.getWidth(), nextBitmap.getHeight());
				}
			}
		}
	}

	public Drawable getDrawable() {
		return getFrame(mCurrentIndex);
	}

	public int getFrameDuration(){
		return getDuration(mCurrentIndex);
	}
	
	public void nextFrame() {
		// Wraps after the last frame, so with 4 frames index 3 goes back to 0. The modulus is the
		// frame count, so at least one frame is needed.
		mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
		if (mUpdateListener != null) {
			mUpdateListener.update();
		}
	}
}
