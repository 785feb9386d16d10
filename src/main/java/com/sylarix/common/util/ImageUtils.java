package com.sylarix.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.sylarix.common.io.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmap decoding, copying and shaping.
 */
public class ImageUtils {

	/**
	 * Path of a picked image: a file uri gives its path, a content uri is looked up in the media
	 * store. Null when it cannot be resolved.
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Decodes a file, sampled down by powers of two until it has at most maxPixels pixels.
	 */
	public static Bitmap getBitmap(String path, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Width and height of an image file under the keys "width" and "height"; null when the file
	 * is not an image.
	 */
	public static Map<String, Integer> getImageWH(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("width", options.outWidth);
		map.put("height", options.outHeight);
		return map;
	}

	/**
	 * Writes src to dest as JPEG, scaled down to at most maxPixels pixels. False when src is
	 * missing or does not decode.
	 */
	public static boolean copyImage(File src, File dest, int maxPixels) {
		if (src == null || dest == null || !src.exists()) {
			return false;
		}
		Bitmap bitmap = getBitmap(src.getAbsolutePath(), maxPixels);
		if (bitmap == null) {
			return false;
		}
		long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
		if (pixels > maxPixels) {
			double scale = Math.sqrt((double) maxPixels / pixels);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (Exception e) {
			return false;
		} finally {
			IoUtil.close(out);
			bitmap.recycle();
		}
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		return drawClipped(bitmap, bitmap.getWidth(), bitmap.getHeight(), roundPx, false);
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return drawClipped(bitmap, bitmap.getWidth(), bitmap.getHeight(), pixels, false);
	}

	/**
	 * Scales the bitmap to width x height and rounds only the two top corners.
	 */
	public static Bitmap toTopRoundCorner(Bitmap bitmap, int width, int height, int radius) {
		if (width <= 0) {
			width = bitmap.getWidth();
		}
		if (height <= 0) {
			height = bitmap.getHeight();
		}
		return drawClipped(bitmap, width, height, radius, true);
	}

	/**
	 * Crops the centre square to a circle, with a white ring of borderWidth pixels when it is
	 * positive.
	 */
	public static Bitmap toCirlceBitmapWithBorder(Bitmap bitmap, int borderWidth) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float r = size / 2f;
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(r, r, r - borderWidth, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		if (borderWidth > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setColor(Color.WHITE);
			border.setStrokeWidth(borderWidth);
			canvas.drawCircle(r, r, r - borderWidth / 2f, border);
		}
		return output;
	}

	private static Bitmap drawClipped(Bitmap bitmap, int width, int height, float radius, boolean topOnly) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect dst = new Rect(0, 0, width, height);
		RectF rectF = new RectF(dst);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		if (topOnly) {
			// Squares off the bottom corners again.
			canvas.drawRect(0, height / 2f, width, height, paint);
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, paint);
		return output;
	}
}
