/*
 * Registers an image file with the system media store and derives bucket ids from folder paths.
 * addImage reads the file's path, name and size and adds the caller's title, capture time, MIME
 * type and orientation. It inserts that record under the external images URI, logging any failure
 * and returning null. The public bitmaps and camera bucket constants are built once, when the
 * class loads.
 */
package us.renbenix.edit.sdk.base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class ImageManager {
    private static final Uri STORAGE_URI = Media.EXTERNAL_CONTENT_URI;
    public static final Bitmap DEFAULT_THUMBNAIL = Bitmap.createBitmap(32, 32, Bitmap.Config.RGB_565);
    public static final Bitmap NO_IMAGE_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    public static final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    public static final String CAMERA_IMAGE_BUCKET_ID = ImageManager.getBucketId(CAMERA_IMAGE_BUCKET_NAME);

    /**
     * Lowercases with the English locale before hashing, so paths that differ only in letter case
     * give the same id; the id is the decimal string of String.hashCode.
     */
    public static String getBucketId(String bucketName) {
        return String.valueOf(bucketName.toLowerCase(Locale.ENGLISH).hashCode());
    }

    public static Uri addImage(ContentResolver cr, String title, long dateTaken, String mimeType, int orientation, File file, Location location) {

        String filePath = file.getPath();
        String fileName = file.getName();
        long fileSize = file.length();

        // A capacity of 9 covers the seven fixed columns plus latitude and longitude.
        ContentValues values = new ContentValues(9);
        values.put(Media.TITLE, title);
        values.put(Media.DISPLAY_NAME, fileName);
        values.put(Media.DATE_TAKEN, dateTaken);
        values.put(Media.MIME_TYPE, mimeType);
        values.put("orientation", orientation);
        values.put(Media._DATA, filePath);
        values.put(Media.SIZE, fileSize);
        if (location != null) {
            values.put(Media.LATITUDE, location.getLatitude());
            values.put(Media.LONGITUDE, location.getLongitude());
        }
        Uri result = null;
        try {
            result = cr.insert(STORAGE_URI, values);
        } catch (Exception ex) {
            Log.w("ImageManager", ex);
            Log.w("ImageManager", "Insert to sysdb failed, just skip it.");
        }
        return result;
    }
}
