/*
 * Base screen that every activity in the app extends; subclasses supply their type through
 * getType() and may override the showTopNotify(), showGlobalNotice(), needCheckSession() and
 * showCheckResult() hooks. Lifecycle callbacks register each instance with ActivitiesManager,
 * report to the analytics and push libraries, and track whether the whole app went to the
 * background. When the app comes back, the session is re-established and server-driven popups or a
 * recommendation dialog are queried. Two overlays, a tappable top notification and a scrolling
 * global notice, are attached straight to the window's decor view; they share lockObj, and the top
 * one hides itself through handler after a timeout. Helpers for dialog fragments, fragment
 * replacement, the update check and a bottom share sheet are provided to subclasses.
 */
package com.evranor.icebreaker.view.base;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.config.AppConfig;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.login.ShareActivity;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.push.HandlerMapper;
import com.evranor.icebreaker.push.data.TopNotifyData;
import com.evranor.icebreaker.remote.action.popup.QueryPopupAction;
import com.evranor.icebreaker.remote.action.recommend.RecommendAction;
import com.evranor.icebreaker.remote.action.update.CheckUpdateAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.Notice;
import com.evranor.icebreaker.remote.data.activity.ActivityData;
import com.evranor.icebreaker.remote.data.popup.PopupData;
import com.evranor.icebreaker.remote.data.recommend.RecommendWomenData;
import com.evranor.icebreaker.remote.data.update.CheckUpdateData;
import com.evranor.icebreaker.util.CheckInstallUtil;
import com.evranor.icebreaker.util.MarqueeTextView;
import com.evranor.icebreaker.util.MarqueeTextView.MarqueeListener;
import com.evranor.icebreaker.util.UpdateManager;
import com.evranor.icebreaker.view.base.TipsFragment.TipsBtnCallback;
import com.evranor.icebreaker.view.recommend.WomenRecommendFragment;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.Logger;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.SimpleMenuGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends UiActivity {
	/**
	 * Evaluated per instance, so it is always this base class's simple name; the concrete subclass
	 * name is logged separately in onCreate.
	 */
	private final String TAG = BaseActivity.class.getSimpleName();

	private boolean isCurrentRunningForeground = true;

	private boolean isPaused = false;
	/**
	 * Set in onStop when another package's activity is on top, and cleared in onResume only after
	 * popups have run; while it stays true, each resume repeats that check.
	 */
	private boolean isBackground = false;// 标示：程序切到后台
	
	/**
	 * True while topNotifyView is attached to the decor view; read and written under lockObj so
	 * showTopNotify and hideTopNotify agree on whether the view is present.
	 */
	private boolean showingTopNotify = false;
	
	/**
	 * Single monitor shared by the top-notification and global-notice code, so adding and removing
	 * overlay views and toggling the fullscreen flag do not interleave.
	 */
	private Object lockObj = new Object();
	/**
	 * Created on the thread that constructs the activity and used only to schedule the delayed
	 * hide of the top notification; onDestroy clears it.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Assigned in onCreate, so loadFragment and detachFragment work only after super.onCreate of
	 * this class has run.
	 */
	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent onCreate runs first so the window and support fragment manager exist before
		// they are used below.
		super.onCreate(savedInstanceState);
		Logger.e(TAG, getClass().getName());
		backBtnListener = new UiActivity.BackButtonOnClickListener();
		ActivitiesManager.addActivity(this);

		if (AppConfig.isDev()) {
		}
		fragmentManager = getSupportFragmentManager();
		// With the default hook returning true, the window is allowed to extend under the status
		// bar, and the content view is then padded down by the status bar height so layouts are
		// not drawn beneath it.
		if (showTopNotify()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow()
			.addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			View content = getWindow().findViewById(android.R.id.content);
			content.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		checkSession();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Rebuilds a typed parameter from a JSON string extra whose key is the class's full name; with
	 * no intent, or when parsing throws, null is returned instead of an exception.
	 */
	protected <T> T getParam(Class<T> cls) {
		Intent intent = getIntent();
		T obj = null;
		if (intent != null) {
			String proto = intent.getStringExtra(cls.getName());
			try {
				Gson gson = new Gson();
				obj = gson.fromJson(proto, cls);
			} catch (Exception e) {

			}
		}
		return obj;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this instance so ActivitiesManager no longer hands it out as the top
		// activity, and drops any pending auto-hide so it cannot run against a destroyed window.
		ActivitiesManager.removeActivity(this);
		handler.removeCallbacks(hideTopNotifyRunnable);
		handler = null;
		if (AppConfig.isDev()) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a real switch to another package counts; moving between this app's own screens
		// leaves the global model active and push untouched.
		if (isApplicationBroughtToBackground(this)) {
			ModelManager.getGlobalModel().setIsActive(false);
			JPushInterface.resumePush(this);
			isBackground = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Walks the running processes and answers true only if one marked IMPORTANCE_FOREGROUND has
	 * the same process name as this application.
	 */
	public boolean isRunningForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcessInfos = activityManager
				.getRunningAppProcesses();
		// 枚举进程
		for (RunningAppProcessInfo appProcessInfo : appProcessInfos) {
			if (appProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if (appProcessInfo.processName
						.equals(getApplicationInfo().processName)) {
					return true;
				}
			}
		}
		return false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// The global active flag is shared by every screen, so the chat re-login and token refresh
		// happen once per return from the background rather than on every resume.
		if (!ModelManager.getGlobalModel().isActive()) { // 后台返回才run
			ModelManager.getGlobalModel().setIsActive(true);
			YWLogin.loginAgain(this, 
					String.valueOf(ModelManager.getMemoryModel().getMyOpenId()),
					ModelManager.getMemoryModel().getImPassword());
			ModelManager.getGlobalModel().updateQnToken();
		}

		if (isBackground) {
			// A saved true flag under this key skips the popup query and push stop, and
			// isBackground stays set until a later resume finds the flag false.
			PreferencesAccessor pref = PreferencesAccessor.get("");
			if (!pref.getSavedBoolean("enterPickPhotoVideoActivity")) {
				doPopups();
			JPushInterface.stopPush(this);
			isBackground =false;
			}	
		}
	}

	/**
	 * Queries recommendations only for a user whose sex is "F", whose level is below 5 and who is
	 * not newly registered; for example, level 4 and not new triggers the query, level 5 does not.
	 * A non-empty result list is passed as a parcelable to WomenRecommendFragment and shown as a
	 * dialog.
	 */
	protected void showWomenRecommend() {
		if ("F".equals(ModelManager.getMemoryModel().getMySex())
				&& 5 > ModelManager.getMemoryModel().getMyLevel()
				&& !ModelManager.getMemoryModel().isNewRegister()) {
			RecommendAction recommendAction = new RecommendAction("no_new_f");
			recommendAction.setCallback(new BaseAction.Callback() {

				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						RecommendWomenData data = (RecommendWomenData) action
								.getData(RecommendWomenData.class);
						if (data != null && !data.list.isEmpty()) {
							WomenRecommendFragment womenRecommendFragment = new WomenRecommendFragment();
							Bundle args = new Bundle();
							args.putParcelable("WomenRecommend", data);
							womenRecommendFragment.setArguments(args);
							showFrgmtDlg(womenRecommendFragment);
						}
					}
				}
			}).enquene(this);
		}
	}

	/**
	 * Asks the server for a popup after a return from the background. A "web" type (any case)
	 * opens the web page on the current top activity; any other type is shown as a button dialog;
	 * no popup data at all falls back to showWomenRecommend().
	 */
	protected void doPopups() {
		final QueryPopupAction queryPopupAction = new QueryPopupAction();
		queryPopupAction.setCallback(new BaseAction.Callback() {

			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					PopupData pd = (PopupData) queryPopupAction.getData(PopupData.class);
					if (pd != null) {
						ActivityData ad = new ActivityData();
						if ("web".equalsIgnoreCase(pd.type)) { // web
							WebParam data = new WebParam();
							ad.atDesc = pd.desc;
							ad.id = pd.id;
							ad.title = pd.title;
							ad.url = pd.url;
							ad.coverUrl = pd.icon;
							data.setData(ad);
							data.setUrl(pd.url);
							data.setTitle(pd.title);
							FlowController.launchPage(
									ActivitiesManager.getTopActivityInstance(),
									ActivityType.web, data);
						} else {
							// A non-web popup with no buttons is dropped silently, and the
							// recommendation fallback is not tried either.
							if (pd.buttons == null || pd.buttons.size() == 0) {
								return;
							}
							// The button count picks the dialog form: one or two buttons use
							// createPopupDialog, three or more use createPopupMoreDialog.
							if (pd.buttons.size() < 3) {
								AlertManager
										.getInstance()
										.createPopupDialog(
												ActivitiesManager
														.getTopActivityInstance(),
												pd.buttons, pd.id, pd.title);
							} else {
								AlertManager
										.getInstance()
										.createPopupMoreDialog(
												ActivitiesManager
														.getTopActivityInstance(),
												pd.buttons, pd.id, pd.title);
							}
						}
					} else {
						showWomenRecommend();
					}

				}
			}
		}).enquene(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		return super.dispatchTouchEvent(event);
	}

	/** 抽象类-获得界面类型 */
	public abstract ActivityType getType();

	/** 初始化头部 */
	protected void initActionBar(String title) {
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.common_navigator));
			ab.setDisplayShowHomeEnabled(false);
			if (!TextUtils.isEmpty(title)) {
				ab.setTitle(title);
			}
		}
	}

	/**
	 * Sets or clears only the translucent-status bit of the window flags: on ORs it in, off ANDs
	 * with its complement, so every other flag keeps its value.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected void showMenus(String title, CharSequence[] menus,
			SimpleMenuGroup.SimpleMenuItemClick itemClicklistener) {
		MenuItemFragment menuFragment = MenuItemFragment.newInstance(title,
				menus);
		menuFragment.setSimpleMenuItemClick(itemClicklistener);
		showFrgmtDlg(menuFragment);

	}

	protected void showTips(String title, String url, String desc,
			String leftContent, String rightContent,
			TipsBtnCallback tipsBTncallback) {
		TipsFragment tipsFragment = TipsFragment.newInstance(title, url, 0,
				desc, leftContent, rightContent);
		tipsFragment.setTipsBtnCallback(tipsBTncallback);
		showFrgmtDlg(tipsFragment);

	}

	protected void showTips(String title, int drawRes, String desc,
			String leftContent, String rightContent,
			TipsBtnCallback tipsBTncallback) {
		TipsFragment tipsFragment = TipsFragment.newInstance(title, "",
				drawRes, desc, leftContent, rightContent);
		tipsFragment.setTipsBtnCallback(tipsBTncallback);
		showFrgmtDlg(tipsFragment);
	}

	/**
	 * Every dialog is shown under the same tag "dialog" in a fresh transaction; a null fragment
	 * does nothing.
	 */
	protected void showFrgmtDlg(BaseDialogFragment frgmt) {
		if (frgmt != null) {

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// Create and show the dialog.
			if (frgmt != null) {
				frgmt.show(ft, "dialog");
			}
		}
	}

	/**
	 * Replaces whatever sits in the container replaceId; committing while allowing state loss
	 * avoids an exception after the state is saved, at the price that the change may not survive a
	 * restore.
	 */
	protected void loadFragment(Fragment addFragment, int replaceId) {
		if (addFragment != null) {
			FragmentTransaction curTransaction = fragmentManager
					.beginTransaction();
			curTransaction.replace(replaceId, addFragment);
			curTransaction.commitAllowingStateLoss();
		}

	}

	protected void detachFragment(Fragment detachFragment) {
		FragmentTransaction curTransaction = fragmentManager.beginTransaction();
		curTransaction.detach(detachFragment);
		curTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * Returns the paused flag set in onPause and cleared in onResume.
	 */
	public boolean isBeDestroyed(){
		return isPaused;
	}
	
	public boolean isShowingTopNotify(){
		return showingTopNotify;
	}
	
	/**
	 * 是否显示新消息头
	 */
	protected boolean showTopNotify() {
		return true;
	}
	/** 是否显示Global TOP Notify */
	protected boolean showGlobalNotice() {
		return true;
	}

	/**
	 * Ignored while paused or when a subclass turns the hook off. The view is inflated lazily on
	 * first use and attached only when not already showing; the values are updated in both cases,
	 * so a second notification replaces the text of the visible one and restarts its timer.
	 */
	public void showTopNotify(final String url, final String nick,
			final String content, final TopNotifyData data) {
		if (isPaused || !showTopNotify()) {
			return;
		}

		synchronized (lockObj) {
			if (!showingTopNotify) {
				if (topNotifyView == null) {
					initTopView();
				}
				View frameLayout = getWindow().getDecorView();
				if (frameLayout instanceof FrameLayout) {
					LayoutParams attrs = getWindow().getAttributes();
					// Fullscreen is switched on while the banner is attached, and hideTopNotify
					// switches it off again.
					attrs.flags |= LayoutParams.FLAG_FULLSCREEN;
					getWindow().setAttributes(attrs);
					FrameLayout parent = (FrameLayout) frameLayout;
					FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					parent.addView(topNotifyView, viewLayoutParams);
					Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.top_notify_show);
					topNotifyView.startAnimation(showAnimation);
					showingTopNotify = true;

				}
			}
			
			setTopNotifyValue(url, nick, content, data);
			
		}
	
	}

	/**
	 * The icon is cleared first so a previous sender's image is not left behind when the new url
	 * is empty or still loading. The data is stored as the root view's tag for topNotifyListener
	 * to read on click.
	 */
	private void setTopNotifyValue(final String url, final String nick,
			final String content, final TopNotifyData data) {
		topNotifyIcon.setImageBitmap(null);
		if(!TextUtils.isEmpty(url)){
			int width = (int) getResources().getDimension(R.dimen.top_notify_icon_width);
			ImageLoaderUtils.displayImageView(topNotifyIcon,
				url, width,
				width, 3, ImageLoaderUtils.ImageShape.rectangle);
		}
		
		
		topNotifyNick.setText(nick);
		topNotifyContent.setText(content);
		rl_root.setTag(data);
		rl_root.setOnClickListener(topNotifyListener);
		topNotifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTopNotify();
			}
		});
		// Removing before posting keeps a single pending hide, so each update restarts a 10 * 1000
		// = 10000 ms (ten second) countdown.
		handler.removeCallbacks(hideTopNotifyRunnable);
		handler.postDelayed(hideTopNotifyRunnable, 10 * 1000);
	}

	private RelativeLayout rl_root;
	
	private View topNotifyBtn;
	private TextView topNotifyContent;
	private ImageView topNotifyIcon;
	private TextView topNotifyNick;
	private View topNotifyView;
	/**
	 * Inflates against the decor view for its layout params without attaching; showTopNotify adds
	 * the view itself.
	 */
	private void initTopView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		topNotifyView = inflater.inflate(R.layout.top_notify_layout, (ViewGroup)getWindow().getDecorView(), false);
		rl_root = (RelativeLayout) topNotifyView.findViewById(R.id.rl_root);
		topNotifyBtn = topNotifyView.findViewById(R.id.top_notify_btn);
		topNotifyContent = (TextView) topNotifyView.findViewById(R.id.top_notify_content);
		topNotifyIcon = (ImageView) topNotifyView.findViewById(R.id.top_notify_icon);
		topNotifyNick = (TextView) topNotifyView.findViewById(R.id.top_notify_nick);
	}
	/**
	 * Maps the tagged notification's type to a screen through HandlerMapper and launches it with
	 * the carried param; an unknown type or a missing tag just hides the banner.
	 */
	OnClickListener topNotifyListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TopNotifyData data = (TopNotifyData)v.getTag();
			if(data!=null){
				ActivityType type = HandlerMapper.getActivityType(data.type);
				if (type != null) {
					FlowController.launchPage(BaseActivity.this,
							type, data.param);
				}
			}
			hideTopNotify();
		}
	};
	
	/**
	 * A non-empty list shows the notice bar, inflating it on first use or re-attaching it if
	 * removeGlobalNoticeView detached it earlier; a null or empty list removes an existing bar
	 * instead.
	 */
	public void showGlobalNotice(final List<Notice> notices) {
		if (isPaused || !showGlobalNotice()) {
			return;
		}
		synchronized (lockObj) {
			if (notices != null && !notices.isEmpty()) {
				if (noticeView == null) {
					// 新建该view
					initNoticeView();
				} else {
					View frameLayout = getWindow().getDecorView();
					if (noticeView.getParent() == null && frameLayout instanceof FrameLayout) {
						noticeView.clearAnimation();
						((FrameLayout) frameLayout).addView(noticeView, noticeView.getLayoutParams());
					}
					noticeView.setVisibility(View.VISIBLE);
				}
				setNoticeData(notices);
			} else if (noticeView != null) {
				// 无数据隐藏该view
				removeGlobalNoticeView();
			}
		}
	}
	
	
	/**
	 * The first text is set only when no marquee is running, so a refresh during scrolling keeps
	 * the current line and only swaps the list used for later lines.
	 */
	private void setNoticeData(final List<Notice> notices) {
		if (!noticeTv.isMarqueePlaying()) {
			noticeTv.setText(notices.get(0).text);
			noticeTv.init(getWindowManager());
		}
		noticeTv.startScroll();
		noticeTv.setTextColor(Color.parseColor("#ffffff"));
		// A one-element array lets the anonymous listener change the index it captures.
		final int[] position = { 0 };
		noticeTv.setMarqueeListener(new MarqueeListener() {

			@Override
			public void MarqueeComplete() {				
				// Advances through the list and wraps to the start; with three notices the index
				// goes 0, 1, 2, 0. Each step stores that notice's uri as the bar's tag.
				if (position[0] < notices.size() - 1) {
					position[0] = position[0] + 1;

				} else {
					position[0] = 0;
				}
				noticeTv.setText(notices.get(position[0]).text);
				noticeTv.init(getWindowManager());
				noticeTv.setTextColor(Color.parseColor("#ffffff"));

				noticeView.setTag(notices.get(position[0]).uri);

			}
		});
		noticeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private View noticeView;
	private MarqueeTextView noticeTv;

	/**
	 * Unlike the top banner, this bar is attached as soon as it is inflated, with a 67 dp top
	 * margin converted through UiUtil.dip2Pixel.
	 */
	private void initNoticeView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		noticeView = inflater.inflate(R.layout.global_message_layout, (ViewGroup)getWindow().getDecorView(), false);
		noticeTv = (MarqueeTextView) noticeView.findViewById(R.id.tv_global_notice_view);
		View frameLayout = getWindow().getDecorView();
		if (frameLayout instanceof FrameLayout) {
			FrameLayout parent = (FrameLayout) frameLayout;
			FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			viewLayoutParams.setMargins(0, UiUtil.dip2Pixel(67), 0, 0);
			parent.addView(noticeView, viewLayoutParams);
			Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.top_notify_show);
			noticeView.startAnimation(showAnimation);
		}
		
	}


	/**
	 * Posted by setTopNotifyValue to hide the banner when its timeout runs out.
	 */
	Runnable hideTopNotifyRunnable = new Runnable() {
		@Override
		public void run() {
			hideTopNotify();
		}
	};
	
	/**
	 * Reads the platform's status_bar_height dimension in pixels; if the resource id cannot be
	 * found the result stays 0 and no padding is added.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/**
	 * Do child's flow need check session, default is no need called by any child
	 * activity to override for special flow
	 *
	 */
	protected boolean needCheckSession() {
		return false;
	}
	/**
	 * Check session valid or not
	 * 
	 */
	protected void checkSession() {
		// Called once from onCreate; when a subclass enables the check, the shared global model
		// refreshes its token.
		if (needCheckSession()) {
			ModelManager.getGlobalModel().refreshToken();
		}
	}
	/**
	 * Clears fullscreen, starts the hide animation and detaches the view in the same step, then
	 * marks the banner as not showing. It uses topNotifyView, which initTopView creates the first
	 * time showTopNotify runs.
	 */
	public void hideTopNotify() {
		synchronized (lockObj) {
			LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= ~LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			View frameLayout = getWindow().getDecorView();
			if (frameLayout instanceof FrameLayout) {
				topNotifyView.clearAnimation();
				Animation hideAnimation = AnimationUtils.loadAnimation(this,
						R.anim.top_notify_hide);
				topNotifyView.startAnimation(hideAnimation);
				FrameLayout parent = (FrameLayout) frameLayout;
				parent.removeView(topNotifyView);
				showingTopNotify = false;
			}
		}
	}
	
	/**
	 * Does nothing before the bar is first created. It also clears the fullscreen flag, and it
	 * keeps noticeView so a later showGlobalNotice can re-attach it instead of inflating it again.
	 */
	public void removeGlobalNoticeView() {
		if (noticeView != null) {
			synchronized (lockObj) {
				LayoutParams attrs = getWindow().getAttributes();
				attrs.flags &= ~LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(attrs);
				View frameLayout = getWindow().getDecorView();
				if (frameLayout instanceof FrameLayout) {
					noticeView.clearAnimation();
					Animation hideAnimation = AnimationUtils.loadAnimation(this,
							R.anim.top_notify_hide);
					noticeView.startAnimation(hideAnimation);
					FrameLayout parent = (FrameLayout) frameLayout;
					parent.removeView(noticeView);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends the installed versionCode along with the server's answer to UpdateManager. An update
	 * value of "n" calls the showCheckResult hook; any other value opens the update prompt on the
	 * current top activity, or does nothing if there is none. getPackageInfo can throw, which is
	 * why the method declares Exception.
	 */
	protected void checkUpDate() throws Exception {	
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			final int clientCode = pi.versionCode;
			final CheckUpdateAction updateAction =  new CheckUpdateAction(null);
			updateAction.setCallback(new BaseAction.Callback() {
					@Override
					public void onReturn(BaseAction action) {
						if (action.isSuccess()) {
							CheckUpdateData data = updateAction.getData(CheckUpdateData.class);
							if (data.update.equals("n")) {
								showCheckResult();
							} else {
								// 显示升级对话框
								if(ActivitiesManager.getTopActivityInstance()==null){
									return;
								}
								UpdateManager manager = new UpdateManager(
										ActivitiesManager.getTopActivityInstance(),
										data.versionCode, clientCode, data.url,
										data.updateLog, data.newVersion, data.force, data.newMd5);
								manager.showUpdate();
							}
						}
					}
				}).enquene(null);
			

	}

	/**
	 * 显示更新结果：已经最新版本
	 * 子类重写该方法提示该信息
	 */
	protected void showCheckResult() {

	}

	/**
	 * Looks only at the single most recent task: true when its top activity belongs to another
	 * package, false when it belongs to this app or when no task information is returned.
	 */
	public boolean isApplicationBroughtToBackground(final Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

		if (tasks != null && !tasks.isEmpty()) {

			ComponentName topActivity = tasks.get(0).topActivity;

			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}

		}

		return false;

	}

	/**
	 * Shows a focusable share sheet at the bottom of view_share's parent over a 0xb0000000
	 * background, which is black with alpha 0xb0 (176 of 255), so partly transparent. Each share
	 * button passes its channel key with the given title, cover, url and text.
	 */
	public void showPopwindow(View view_share,
			final String title,final String coverUrl,final String url,final String text) {
			// 利用layoutInflater获得View
		View view = LayoutInflater.from(this).inflate(
					R.layout.popup_hunt_share, null);
			ImageView shareWechat = (ImageView) view.findViewById(R.id.share_wechat);
			ImageView sharePengyouquan = (ImageView) view.findViewById(R.id.share_pengyouquan);
			ImageView shareQQ = (ImageView) view.findViewById(R.id.share_qq);
			ImageView shareWeibo = (ImageView) view.findViewById(R.id.share_weibo);
			TextView cancel = (TextView) view.findViewById(R.id.share_cancel);
			final PopupWindow window = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			window.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			window.setBackgroundDrawable(dw);
			window.setAnimationStyle(R.style.mypopwindow_anim_style);
			window.showAtLocation(
					(View) view_share.getParent(),
					Gravity.BOTTOM, 0, 0);
				window.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					System.out.println("popWindow消失");
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
				final String tag = (String) view_share.getTag();
				shareWechat.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the required client app is missing, an alert is shown instead of
					// sharing; in both cases the sheet is then dismissed.
					boolean installedWechat = CheckInstallUtil.isWeixinAvilible(BaseActivity.this);
					if (!installedWechat) {
						AlertManager
								.getInstance()
								.createNormal(
										BaseActivity.this,
										null,
										"您还没有安装微信哦",
										"知道了",
										null);
					}else {
							ShareActivity.getInstance().commonShare(
									"wechat", title, coverUrl, url, text,BaseActivity.this);
							}
							window.dismiss();
						}
				
					});
				sharePengyouquan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean installedWechat = CheckInstallUtil.isWeixinAvilible(BaseActivity.this);
						if (!installedWechat) {
							AlertManager
									.getInstance()
									.createNormal(
											BaseActivity.this,
											null,
											"您还没有安装微信哦",
											"知道了",
											null);
						}else {
								ShareActivity.getInstance().commonShare(
										"moments", title, coverUrl, url, text,BaseActivity.this);
								}
								window.dismiss();
							}
					
						});
					shareQQ.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							boolean installedQQ = CheckInstallUtil.isQQClientAvailable(BaseActivity.this);
							if (!installedQQ) {
								AlertManager
										.getInstance()
										.createNormal(
												BaseActivity.this,
												null,
												"您还没有安装QQ哦",
												"知道了",
												null);
							}else {
									ShareActivity.getInstance().commonShare(
										"qq", title, coverUrl, url, text,BaseActivity.this);
									}
									window.dismiss();
								}
								});
						shareWeibo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// This channel skips the install check and always calls
								// commonShare before dismissing.
								ShareActivity.getInstance().commonShare(
									"weibo", title, coverUrl, url, text,BaseActivity.this);
									window.dismiss();
								}
								});
			}

	
	/**
	 * Created in onCreate before anything else in this class, so subclasses can attach it to their
	 * back buttons from then on.
	 */
	protected UiActivity.BackButtonOnClickListener backBtnListener;
}
