/*
 * Downloads audio files by URL into a cache directory on a two-thread pool, skipping files that
 * are already cached. init must run on the singleton before any queueJob, because it sets the
 * directory and creates the pool. jobs maps each URL to its pending or running job, so a URL is
 * queued once at a time. downloading lists URLs whose job is in progress, which lets
 * queueJobPrioty replace only jobs that have not started.
 */
package com.evranor.icebreaker.chat.audio;

import com.sylarix.common.io.FileUtils;
import com.sylarix.common.io.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音频下载工具
 * 
 * 
 */
public class AudioDownloaderMgr {

	private final String TAG = AudioDownloaderMgr.class.getSimpleName();

	private static AudioDownloaderMgr instance;
	private Map<String, LoadJob> jobs = Collections.synchronizedMap(new HashMap<String, LoadJob>());
	private List<String> downloading = Collections.synchronizedList(new ArrayList<String>());
	private String cacheDirName;

	private static ExecutorService pool;

	private AudioDownloaderMgr() {
	}

	public static AudioDownloaderMgr getInstance() {
		if (instance == null) {
			instance = new AudioDownloaderMgr();
		}
		return instance;
	}

	public void init(String cacheDirName) {
		this.cacheDirName = cacheDirName;

		if (pool == null) {
			pool = Executors.newFixedThreadPool(2);
		}
	}

	public void queueJob(String url) {//加载音频
		LoadJob job = new LoadJob(url);
		// A LoadJob is built even when the URL is already queued, but it is then dropped, so
		// repeated calls for one URL start one download.
		if (!jobs.containsKey(url)) {
			jobs.put(url, job);
			pool.execute(job);
		}
	}

	public synchronized void queueJobPrioty(String url) {//加载优先显示的
		if (jobs.containsKey(url)) {
			// A queued job that is not running yet is cancelled, removed and replaced by a freshly
			// submitted job. A running job is left alone.
			if (!downloading.contains(url)) {
				LoadJob job = jobs.remove(url);
				job.canceled = true;
				queueJob(url);
			}
		} else {
			queueJob(url);
		}
	}

	/**
	 * Marks every known job cancelled and forgets it. A job already past both canceled checks
	 * still finishes its download. The pool stays alive for later queueJob calls.
	 */
	public void release() {
		for (LoadJob job : jobs.values()) {
			job.cancel();
		}
		jobs.clear();
	}

	protected class LoadJob implements Runnable {

		protected String url;
		private boolean canceled = false;

		protected LoadJob(String url) {
			this.url = url;
		}

		void cancel() {
			canceled = true;
		}

		public synchronized void run() {
			// A cancelled job skips the download but still runs the map cleanup below.
			if (!canceled) {
				downloading.add(url);

				// 下载音频
				String fileName = parseAudioName(url);
				File dataFile = FileUtils.getDataFile(cacheDirName, fileName);
				if (!dataFile.exists()) {// 文件不存在的时候才去下载
					downloadBitmap();
				}
				downloading.remove(url);
			}

			synchronized (jobs) {
				// Removes the entry only if it still points to this job, so a replacement queued
				// under the same URL by queueJobPrioty is kept.
				if (jobs.get(url) == this) {
					jobs.remove(url);
				}
			}
		}

		public String getUrl() {
			return url;
		}

		/**
		 * 下载音频
		 */
		protected void downloadBitmap() {
			if (!canceled) {
				String fileName = parseAudioName(url);
				// Data is written to a .tmp file and renamed only afterwards, so the final name
				// never appears for a partial file. A failed copy deletes the temp file, which
				// also skips the rename.
				File fileTemp = FileUtils.getDataFile(cacheDirName, fileName + ".tmp");

				InputStream in = null;
				OutputStream out = null;
				try {
					in = (InputStream) new URL(url).getContent();
					out = new FileOutputStream(fileTemp);
					IoUtil.copyStream(in, out);
				} catch (Throwable e) {
					fileTemp.delete();
				} finally {
					IoUtil.close(in);
					IoUtil.close(out);
				}
				if(fileTemp.exists()){
					fileTemp.renameTo(FileUtils.getDataFile(cacheDirName, fileName));
				}
			}
		}

	}

	private String parseAudioName(String audioPath){
		// Takes the text after the last slash, so a/b/c.amr gives c.amr. A URL with no slash is
		// returned whole, and null gives null.
		String fileName = audioPath == null ? null : audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.length());
		return fileName;
	}
}
