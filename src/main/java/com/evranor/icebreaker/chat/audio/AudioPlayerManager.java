/*
 * Keeps one process-wide player, holding the current MediaPlayer, its URL and its animated view as
 * shared state. play stops the previous item first. It uses a cached file if one exists; otherwise
 * it queues a download and streams the URL, then prepares asynchronously. Completion, error and
 * setup failure all go through stop, which releases the player, ends the view animation and calls
 * the callback. Until init sets the cache directory, no cached file is looked up and every play
 * streams.
 */
package com.evranor.icebreaker.chat.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evranor.icebreaker.view.base.AudioView;
import com.sylarix.common.io.FileUtils;

import java.io.File;

/**
 * 音频播放工具: 同一时间只播放一条; 已下载到缓存目录的播放本地文件, 否则边播放网络地址边下载
 */
public class AudioPlayerManager {

	/**
	 * 播放结束(播完,停止,出错)的回调
	 */
	public interface AudioPlayerCallback {
		void stopPlay(String url);
	}

	private static AudioPlayerManager instance;

	private String cacheDirName;
	private AudioPlayerCallback callback;

	/**
	 * The only player whose listeners act; listeners on a replaced player fail the identity check
	 * and do nothing.
	 */
	private MediaPlayer mediaPlayer;
	private String playingUrl;
	private AudioView playingView;

	private AudioPlayerManager() {
	}

	public static synchronized AudioPlayerManager getInstance() {
		if (instance == null) {
			instance = new AudioPlayerManager();
		}
		return instance;
	}

	public void init(String cacheDirName, Context context) {
		this.cacheDirName = cacheDirName;
	}

	public void setCallback(AudioPlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * 播放url的音频, view显示播放动画; 正在播放的其它音频先停止
	 */
	public void play(final String url, AudioView view) {
		// The old view ends its animation and the callback fires for the old URL before the new
		// one is recorded.
		if (playingUrl != null) {
			stop(playingUrl);
		}
		playingUrl = url;
		playingView = view;
		if (view != null) {
			view.startAudo();
		}

		String source = url;
		File cached = cacheDirName == null ? null : FileUtils.getDataFile(cacheDirName, AudioUtil.parseAudioName(url));
		if (cached != null && cached.exists()) {
			source = cached.getAbsolutePath();
		} else {
			// 先播放网络地址, 同时下载到缓存, 下次播放本地文件
			AudioDownloaderMgr.getInstance().queueJobPrioty(url);
		}

		MediaPlayer player = new MediaPlayer();
		// Assigned before the listeners are attached, so each listener can check that it still
		// belongs to the current player.
		mediaPlayer = player;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// If play or stop ran again before preparation finished, this player is no longer
				// current and is not started.
				if (mp == mediaPlayer) {
					mp.start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp == mediaPlayer) {
					// Uses the URL captured for this play; stop ignores it if a later play has
					// replaced playingUrl.
					stop(url);
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mp == mediaPlayer) {
					stop(url);
				}
				// Returning true marks the error handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		try {
			player.setDataSource(source);
			player.prepareAsync();
		} catch (Exception e) {
			// A bad source or state is undone at once, so the view and callback are not left
			// waiting.
			stop(url);
		}
	}

	/**
	 * 停止url的播放(不是当前播放的则忽略), 通知回调
	 */
	public void stop(String url) {
		// Drops stale stops, such as a completion for a URL that a later play has replaced. A null
		// URL never matches.
		if (url == null || !url.equals(playingUrl)) {
			return;
		}
		// Read before the fields are cleared, so its animation can still be ended.
		AudioView view = playingView;
		releasePlayer();
		playingUrl = null;
		playingView = null;
		if (view != null) {
			view.finishAudio();
		}
		if (callback != null) {
			callback.stopPlay(url);
		}
	}

	/**
	 * 停止当前播放并释放播放器(页面退出时)
	 */
	public void realeasePlay() {
		// With no URL recorded there is nothing to notify, but a player may still exist, so it is
		// released directly.
		if (playingUrl != null) {
			stop(playingUrl);
		} else {
			releasePlayer();
		}
	}

	private void releasePlayer() {
		MediaPlayer player = mediaPlayer;
		// Cleared first, so any later callback from this player fails the current-player check.
		mediaPlayer = null;
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// 未准备好时不能stop, 直接释放
			}
			player.release();
		}
	}
}
