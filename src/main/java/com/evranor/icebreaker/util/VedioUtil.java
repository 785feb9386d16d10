/*
 * Resolves a picked video Uri to a filesystem path, directly for file Uris or through the media
 * store's DATA column otherwise.
 */
package com.evranor.icebreaker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class VedioUtil {

	/**
	 * 选中视频的文件路径: file类型直接取路径, content类型从媒体库查; 查不到返回null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Video.Media.DATA}, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// getColumnIndexOrThrow throws if the provider lacks that column; the finally
					// block still closes the cursor.
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		return path;
	}
}
