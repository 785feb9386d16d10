/*
 * Singleton that shares a webpage, an image or the app itself through ShareSDK. Every public
 * method builds Platform.ShareParams and passes it to one private share method. That method maps
 * the type string to a platform, attaches a listener and starts the share. The listener moves each
 * result to the main thread and shows a toast; only on success does it run an optional follow-up,
 * which either reports an activity share or claims a free award. An unknown type is dropped with
 * no toast.
 */
package com.evranor.icebreaker.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evranor.icebreaker.event.AccountModelEvent;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.activity.ActivityShareAction;
import com.evranor.icebreaker.remote.action.award.FreeAwardAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.award.FreeAwardData;
import com.sylarix.common.view.CustomedToast;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 分享到微信,朋友圈,QQ,微博(经ShareSDK). type为"wechat", "moments", "qq", "weibo".
 */
public class ShareActivity {

	/** 分享应用时的标题,文字,链接 */
	private static final String APP_TITLE = "墙裂推荐一款超好玩的App";
	private static final String APP_TEXT = "撩聊:超级好玩的陌生人社交应用";
	private static final String APP_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker";

	private static ShareActivity instance;

	/** 平台回调不在主线程, 切回主线程处理 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ShareActivity getInstance() {
		if (instance == null) {
			instance = new ShareActivity();
		}
		return instance;
	}

	/**
	 * 分享网页
	 */
	public void commonShare(String type, String title, String coverUrl, String url, String text, Context context) {
		// Shares the page with no follow-up action after success.
		shareWebpage(type, title, coverUrl, url, text, null);
	}

	/**
	 * 分享活动, 分享成功后上报该活动(activityId为空时不上报)
	 */
	public void activityShare(final String type, String title, String coverUrl, String shareUrl, String atDesc,
			final Long activityId, Context context) {
		shareWebpage(type, title, coverUrl, shareUrl, atDesc, new Runnable() {
			@Override
			public void run() {
				// A null id skips the report, but the success toast has already shown.
				if (activityId != null) {
					new ActivityShareAction(type, activityId).enquene(null);
				}
			}
		});
	}

	/**
	 * 分享图片
	 */
	public void shareImage(String type, String imageUrl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imageUrl);
		// No follow-up; only the result toasts appear.
		share(type, sp, null);
	}

	/**
	 * 分享应用(领取分享奖励), 分享成功后领取该类型的奖励
	 */
	public void share(final String type) {
		// No cover image is set, so only the fixed title, text and address are shared.
		shareWebpage(type, APP_TITLE, null, APP_URL, APP_TEXT, new Runnable() {
			@Override
			public void run() {
				final FreeAwardAction action = new FreeAwardAction(type);
				action.setCallback(new BaseAction.Callback() {
					@Override
					public void onReturn(BaseAction a) {
						// On success, the award updates energy in memory and an AccountModelEvent
						// tagged with the share type is posted. On failure, the server memo is
						// shown if a wrapper came back.
						if (action.isSuccess()) {
							ModelManager.getMemoryModel().updateEnergy(action.getData(FreeAwardData.class));
							AccountModelEvent event = new AccountModelEvent();
							event.setFreeAwardType(type);
							EventBus.getDefault().post(event);
						} else if (action.getDataWrapper() != null) {
							CustomedToast.info(action.getDataWrapper().memo);
						}
					}
				}).enquene(null);
			}
		});
	}

	private void shareWebpage(String type, String title, String imageUrl, String url, String text, Runnable onShared) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		// The same address goes into both the url and titleUrl fields.
		sp.setTitleUrl(url);
		share(type, sp, onShared);
	}

	private void share(String type, Platform.ShareParams sp, final Runnable onShared) {
		Platform platform = ShareSDK.getPlatform(platformName(type));
		// An unknown type maps to a null name; a null platform ends here with no toast and no
		// follow-up.
		if (platform == null) {
			return;
		}
		// Each share attaches a new listener that carries its own onShared action.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						CustomedToast.info("分享成功");
						if (onShared != null) {
							onShared.run();
						}
					}
				});
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						CustomedToast.info("分享失败");
					}
				});
			}

			@Override
			public void onCancel(Platform platform, int action) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						CustomedToast.info("分享已取消");
					}
				});
			}
		});
		platform.share(sp);
	}

	/**
	 * ShareSDK的平台名
	 */
	private static String platformName(String type) {
		// Maps the four known type strings. Any other value, including null, returns null, which
		// share treats as nothing to do.
		if ("wechat".equals(type)) {
			return "Wechat";
		} else if ("moments".equals(type)) {
			return "WechatMoments";
		} else if ("qq".equals(type)) {
			return "QQ";
		} else if ("weibo".equals(type)) {
			return "SinaWeibo";
		}
		return null;
	}
}
