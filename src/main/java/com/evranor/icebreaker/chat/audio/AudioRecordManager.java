/*
 * Records microphone audio to an AMR file in a cache directory and, on stop, uploads it through
 * QiniuUpload, reporting the stored name and length in seconds through a callback. The singleton
 * needs init for its directory first. benginAudioRecord and stopRecordAndFile are called as a pair
 * and share mediaRecorder, recordPath and startRecord. close releases the recorder and clears the
 * recording flag, both on stop and on every start failure.
 */
package com.evranor.icebreaker.chat.audio;

import android.media.MediaRecorder;

import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.view.chat.common.AudioInfoUtil;
import com.sylarix.common.io.FileUtils;
import com.sylarix.common.view.CustomedToast;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 录音工具类
 * 
 * 
 */
public class AudioRecordManager {

	private final String TAG = AudioRecordManager.class.getSimpleName();
	private static AudioRecordManager instance;

	private MediaRecorder mediaRecorder;// 录音器
	private String recordDircName;// 文件目录
	/**
	 * Kept in a field so the asynchronous upload completion can reach it. Each accepted stop
	 * replaces it.
	 */
	private UploadAudioCallback uploadAudioCallback;// 上传完毕的回调


	/** 是否正在录音 */
	private boolean isRecording = false;// 是否正在录音
	/**
	 * Holds the start time while recording. stopRecordAndFile then overwrites it with the elapsed
	 * milliseconds.
	 */
	private long startRecord = 0;// 开始录音时间
	private String recordPath = "";// 录音地址

	/**
	 * 上传音频的回调
	 *
	 */
	public interface UploadAudioCallback {
		/**
		 * 文件上传完成的回调
		 * @param info
		 */
		public void finishUpload(AudioInfoUtil.AudioInfo info);

		public void finishError(String error);
	}

	private AudioRecordManager() {
	}

	public static AudioRecordManager getInstance() {
		if (instance == null) {
			instance = new AudioRecordManager();
		}
		return instance;
	}

	public void init(String cacheDircName) {
		this.recordDircName = cacheDircName;
	}

	/**
	 * 开始录音
	 * 
	 */
	public int benginAudioRecord() throws RuntimeException{
		// A second start during a recording returns Record_Error_Recording and leaves the current
		// recording untouched.
		if (isRecording) {
			return RecordError.Record_Error_Recording;
		}else{
			if (mediaRecorder == null) {
				try {
					createMediaRecord();
					// Each start gets a new file name built from the device id and the current
					// time. An existing file with that name is deleted first.
					File recordFile = FileUtils.getDataFile(recordDircName, AudioUtil.getRecordName());
					if (recordFile.exists()) {
						recordFile.delete();
					}
					recordPath = recordFile.getAbsolutePath();

					// The steps follow MediaRecorder's required order: source, format and encoder
					// in createMediaRecord, then output file, prepare and start.
					mediaRecorder.setOutputFile(recordPath);
					mediaRecorder.prepare();
					startRecord = System.currentTimeMillis();
					mediaRecorder.start();
					isRecording = true;
				} catch (IOException ex) {
					ex.printStackTrace();
					close();
					return RecordError.Record_Error_Unknow;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					close();
					return RecordError.Record_Error_Unknow;
				}catch(RuntimeException e){
					CustomedToast.info("录音失败,请确认权限开启");
					close();
					return RecordError.Record_Error_Unknow;
				}
			}
		}

		return RecordError.SUCCESS;
	}

	/**
	 * 停止录音，并上传文件
	 * 
	 */
	public boolean stopRecordAndFile(UploadAudioCallback callback) {
		// Converts startRecord into elapsed time. For example, 4500 ms gives sec 4 by integer
		// division, while 2999 ms gives 2 and is rejected with a toast, with no upload and no
		// callback.
		startRecord = System.currentTimeMillis() - startRecord;
		this.close();
		
		int sec = (int) (startRecord / 1000);
		if (sec < 3) {
			CustomedToast.info("录音要超过3秒哦");
			return false;
		}

		uploadAudioCallback = callback;
		this.sendAudioMessage(recordPath, sec);
		return true;
	}


	/**
	 * If setting the audio source throws, only a toast is shown and configuration carries on.
	 */
	private void createMediaRecord() {
		mediaRecorder = new MediaRecorder();
		// 设置MediaRecorder的AudioSource
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		} catch (Exception e) {
			CustomedToast.info("请开启麦克风使用权限");
		}
		// 设置文件的输出格式 这里设置为amr
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		// 设置audio的编码格式
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	}

	/**
	 * Does nothing when no recorder exists. A failing stop is only logged, so release and the null
	 * reset still run.
	 */
	private void close() {
		if (mediaRecorder != null) {
			isRecording = false;
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * 上传音频文件
	 *
	 * @param audioPath
	 * @param sec
	 */
	private void sendAudioMessage(final String audioPath, final int sec) {
		final File audioFile = new File(audioPath);

		// The upload key is the bare file name, and that same name, not a full URL, reaches
		// finishUpload as audioUrl.
		final String audioName = AudioUtil.parseAudioName(audioPath);
		QiniuUpload.upload(audioFile, audioName, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// uploadAudioCallback is read at completion time, so it is whichever callback the
				// latest accepted stop set.
				if (info.isOK()) {
					AudioInfoUtil.AudioInfo audioInfo = new AudioInfoUtil.AudioInfo();
					audioInfo.audioUrl = audioName;
					audioInfo.sec = sec;
					if (uploadAudioCallback != null) {
						uploadAudioCallback.finishUpload(audioInfo);
					}
				} else {
					if (uploadAudioCallback != null) {
						uploadAudioCallback.finishError(info.error);
					}
				}
			}
		});
	}

}
