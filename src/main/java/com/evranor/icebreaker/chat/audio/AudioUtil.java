/*
 * Points the recorder, player and downloader singletons at one shared cache directory name and
 * provides the file-name helpers they use.
 */
package com.evranor.icebreaker.chat.audio;

import com.sylarix.common.BaseApplication;
import com.sylarix.common.util.MD5Helper;
import com.sylarix.common.util.MobileUtil;

public class AudioUtil {

	private static String Cache_Record_Dir = "cache_dir";
	private static final String OutputFormat = ".amr";

	/**
	 * Must run before the audio managers are used, since it sets their directory and creates the
	 * downloader's thread pool.
	 */
	public static void init() {
		//初始化录音工具
		AudioRecordManager.getInstance().init(Cache_Record_Dir);
		//初始化播放器
		AudioPlayerManager.getInstance().init(Cache_Record_Dir, BaseApplication.getApplication());
		//初始化下载工具
		AudioDownloaderMgr.getInstance().init(Cache_Record_Dir);

	}

	/**
	 * 根据音频路径,解析出音频名字
	 * @param audioPath
	 * @return
	 */
	public static String parseAudioName(String audioPath){
		// Returns everything after the last slash. A path with no slash comes back whole.
		String fileName = audioPath == null ? null : audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.length());
		return fileName;
	}

	/**
	 * 获取音频的保存文件的名字
	 * 
	 * @return
	 */
	public static String getRecordName() {
		// Hashes the device id plus the current milliseconds, so each recording gets a new name.
		// Only the .amr extension stays readable.
		String str = MobileUtil.getDeviceId() + System.currentTimeMillis();
		str = MD5Helper.md5(str) + OutputFormat;
		return str;
	}

}
