/*
 * Uploads files to Qiniu storage and checks whether emoji GIFs already exist there. upload reuses
 * the upload token cached in the global model while it is fresh, and otherwise fetches a new one
 * with GetQnTokenAction before calling the shared UploadManager. The UploadManager and
 * OkHttpClient are each built once, lazily, in synchronized getters, so the icebreaker.upload
 * property is read only on the first upload.
 */
package com.evranor.icebreaker.util;

import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.GetQnTokenAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.QnData;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.sylarix.common.util.TimeUtil;

import java.io.File;

/**
 * 七牛上传: 文件以给定的名字(key)上传, 凭证(upToken)来自服务端, 过期则先重新获取.
 * 上传地址是设置icebreaker.upload(例如http://127.0.0.1:8090), 未设置时用SDK默认的上传地址;
 * 文件的访问地址前缀是设置icebreaker.download.
 */
public class QiniuUpload {

	/** 文件访问地址的前缀, 与消息里的图片地址一致 */
	private static final String DOWNLOAD_URL = "http://image.example/";

	private static UploadManager uploadManager;

	private static OkHttpClient httpClient;

	private static synchronized UploadManager getUploadManager() {
		if (uploadManager == null) {
			Configuration.Builder builder = new Configuration.Builder();
			String upload = System.getProperty("icebreaker.upload");
			if (upload != null && upload.length() > 0) {
				// Both addresses given to Zone are the same configured one.
				builder.zone(new Zone(new ServiceAddress(upload), new ServiceAddress(upload)));
			}
			uploadManager = new UploadManager(builder.build());
		}
		return uploadManager;
	}

	public static void upload(String path, String key, UpCompletionHandler handler) {
		upload(new File(path), key, handler);
	}

	/**
	 * 上传文件, 结果在handler里(主线程)
	 */
	public static void upload(final File file, final String key, final UpCompletionHandler handler) {
		QnData qnData = ModelManager.getGlobalModel().getQnData();
		// Fresh while createTime + expires * 1000 exceeds server time; e.g. createTime 1,000,000
		// and expires 3600 stay valid until 4,600,000. The 1000L keeps the product in long.
		if (qnData != null && qnData.upToken != null && qnData.createTime + qnData.expires * 1000L > TimeUtil.getServerTime()) {
			// The final null asks for default upload options.
			getUploadManager().put(file, key, qnData.upToken, handler, null);
			return;
		}
		// 没有凭证或已过期: 先取新凭证(GetQnTokenAction会存到GlobalModel)
		final GetQnTokenAction action = new GetQnTokenAction();
		action.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction a) {
				// Reads the token from the action's own result rather than from the global model.
				QnData data = action.isSuccess() ? action.getData(QnData.class) : null;
				// 没取到凭证时由SDK回调凭证无效
				getUploadManager().put(file, key, data == null ? null : data.upToken, handler, null);
			}
		}).enquene(null);
	}

	/**
	 * 表情文件是否已在七牛: 请求其地址, 200为存在, 结果在callback里
	 */
	public static void checkUrl(String emojiCode, Callback callback) {
		// The object name is "bqmm_" + emojiCode + ".gif" under the download prefix, which the
		// property can override.
		String url = getDownloadUrl(DOWNLOAD_URL) + "bqmm_" + emojiCode + ".gif";
		// HEAD fetches only the status, not the image body.
		Request request = new Request.Builder().url(url).head().build();
		// OkHttp runs this callback on its worker thread, not the main thread.
		getHttpClient().newCall(request).enqueue(callback);
	}

	/**
	 * 文件的访问地址前缀: 设置icebreaker.download, 未设置时为调用处原来的地址
	 */
	public static String getDownloadUrl(String defaultUrl) {
		return System.getProperty("icebreaker.download", defaultUrl);
	}

	private static synchronized OkHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new OkHttpClient();
		}
		return httpClient;
	}
}
