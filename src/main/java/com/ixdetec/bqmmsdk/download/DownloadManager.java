/*
 * Public entry point that forwards download requests to the DownloadScheduler singleton as numeric
 * actions and wraps observer registration on DownloadObservable. Every method is static, so the
 * lazily created instance holds no state.
 */
package com.ixdetec.bqmmsdk.download;

import com.ixdetec.bqmmsdk.utils.DownloadObservable;
import com.ixdetec.bqmmsdk.utils.DownloadObserver;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry;

public final class DownloadManager {

	private static DownloadManager instance ;

	public static synchronized DownloadManager getInstance(){
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * The action codes must match the cases in DownloadScheduler.handleAction, which ignores any
	 * other value.
	 */
	private  static void dispatch(int action,EmojiDownEntry emojiDownEntry) {
		DownloadScheduler.getInstance().handleAction(action, emojiDownEntry);
	}

	public static void startDownload(EmojiDownEntry emojiDownEntry) {
		// 1: download the package's files one by one
		dispatch(1, emojiDownEntry);
	}

	public static void forceDownload(EmojiDownEntry emojiDownEntry) {
		// 4: download the package as a single zip archive
		dispatch(4, emojiDownEntry);
	}

    private static void cancel() {
	}

    private static void resume() {
    }

    private static void remove() {
    }

	/**
	 * Registered observers receive the EmojiDownEntry whenever DownloadHandler or EmoticonCallback
	 * reports progress, completion or failure.
	 */
	private static void registerObserver(DownloadObserver emojiDownEntry) {
		DownloadObservable.getInstance().addObserver(emojiDownEntry);
	}

    private static void unregisterObserver(DownloadObserver emojiDownEntry) {
		DownloadObservable.getInstance().deleteObserver(emojiDownEntry);
	}
}
