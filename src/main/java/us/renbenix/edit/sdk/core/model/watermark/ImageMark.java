/*
 * Draws an image mark by decoding an image file and painting the bitmap with the inherited matrix
 * and paint. Decoded bitmaps are kept in a static map from file path to weak reference. Marks that
 * share a path reuse one bitmap until the garbage collector reclaims it; after that, the next
 * lookup decodes the file again.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageMark extends Mark {
    /**
     * Shared by all instances but created only in the constructor, so getBitmap needs at least one
     * ImageMark built first, and each new ImageMark starts the map empty again.
     */
    private static HashMap mBitmapCache;

    protected String mImagePath;
    protected String mKey;


    public ImageMark() {
        mType = "image";
        mBitmapCache = new HashMap();
    }

    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        WeakReference ref = (WeakReference) mBitmapCache.get( path);
        if (ref == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                Log.e("ImageMark", "Failed decode file " + path);
                return null;
            }
            mBitmapCache.put(path,new WeakReference(bitmap));
            return bitmap;
        }else{
            Bitmap bitmap = (Bitmap) ref.get();
            // The weak reference was cleared, so the file is decoded again and the stale entry
            // replaced.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    Log.e("ImageMark", "Failed decode file " + path);
                    return null;
                }
                mBitmapCache.put(path,new WeakReference(bitmap));
            }

            return bitmap;
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            Log.e("ImageMark", "canvas = null");
            return;
        }

        Bitmap bitmap = getBitmap(mImagePath);
        if (bitmap == null) {
            Log.e("ImageMark", "Failed load bitmap " + mImagePath);
            return;
        }
        canvas.drawBitmap(bitmap, mMatrix, mPaint);
    }

    public void setKey(String key){
        mKey = key;
    }
}
