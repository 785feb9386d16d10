/*
 * Resolves the app's storage directories, preferring external storage and falling back to the
 * app's internal files directory. It also provides file copy and extension helpers. Each directory
 * getter creates its directory on every call.
 */
package com.sylarix.common.io;

import android.os.Environment;

import com.sylarix.common.BaseApplication;
import com.sylarix.common.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

	/**
	 * 100 MiB. External storage is used only when it has more free space than this.
	 */
	private static final long MINFREESIZE = 1024L * 1024L * 100;

	public static boolean checkSDCardExists() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File rootFile = Environment.getExternalStorageDirectory();
			if (rootFile.getFreeSpace() > MINFREESIZE) {
				return true;
			}
		}

		return false;
	}

	public static File getAppRootDir() {
		File rootDataDir;
		if (checkSDCardExists()) {
			rootDataDir = Environment.getExternalStorageDirectory();
		} else {
			rootDataDir = BaseApplication.getApplication().getFilesDir();
		}

		// The folder name comes from a string resource, so external and internal storage share the
		// same relative layout.
		File appRootDir = new File(rootDataDir, BaseApplication.getApplication().getString(R.string.root_directory));
		appRootDir.mkdirs();

		return appRootDir;
	}

	public static File getDataDir(String cacheDirectoryName) {
		File dataDir = new File(getAppRootDir(), cacheDirectoryName);
		// Always mkdir when called.
		dataDir.mkdirs();

		return dataDir;
	}

	public static File getDataFile(String cacheDir, String filename) {
		return new File(getDataDir(cacheDir), filename);
	}

	public static File getImageDataDir() {
		BaseApplication app = BaseApplication.getApplication();
		return getDataDir(app.getString(R.string.image_directory));
	}

	/**
	 * copy file
	 * @param oldPath source path
	 * @param newPath target path
	 * @return true if the file was copied
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		try {
			FileInputStream in = new FileInputStream(oldPath);
			FileOutputStream out;
			try {
				// If the target cannot be opened, the already-open source is closed before the
				// exception reaches the outer catch, and false is returned.
				out = new FileOutputStream(newPath);
			} catch (Exception e) {
				in.close();
				throw e;
			}
			// copyStream closes both streams itself, including on failure.
			IoUtil.copyStream(in, out);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the extension of a filename.
	 */
	public static String getExtension(String fileName) {
		if (fileName == null) {
			return "";
		}
		int extensionPos = fileName.lastIndexOf(".");
		int lastSeparator = fileName.lastIndexOf(File.separator);
		// A dot at or before the last separator does not count. "a.b/c" gives "", "photo.jpg"
		// gives ".jpg", and a name with neither a dot nor a separator gives "" because both
		// indexes are -1.
		return lastSeparator >= extensionPos ? "" : fileName.substring(extensionPos);
	}
}
