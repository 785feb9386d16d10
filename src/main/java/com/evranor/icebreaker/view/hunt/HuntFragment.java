/*
 * Runs a matching tab: an animated wave shows avatar images while the server is asked for a match,
 * and a found user is shown in a preview fragment. A TimerManager timer starts waves and searches,
 * gated by the shared flags waveIdle (no avatar wave running) and searchRunning (a SearchAction in
 * flight). WaveHolder loads an avatar and WaveHideRunnable fades it out and marks the wave idle
 * again. A search result goes through startFriendPre, and the preview's listener closes it via
 * dismissFriendPre, which moves the panel back and reloads the bottom friend list. Energy, avatar
 * and status changes arrive as EventBus events registered in onViewsReady and unregistered in
 * onDestroy.
 */
package com.evranor.icebreaker.view.hunt;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.data.StartActivityForListBean;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.AvatarChangedEvent;
import com.evranor.icebreaker.event.EnergyEvent;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.navigation.ActivityNavigator;
import com.evranor.icebreaker.navigation.WebGameParams;
import com.evranor.icebreaker.push.data.CurrentStatusData;
import com.evranor.icebreaker.remote.ErrorCode;
import com.evranor.icebreaker.remote.action.im.ListAction;
import com.evranor.icebreaker.remote.action.search.SearchAction;
import com.evranor.icebreaker.remote.callback.im.ChatListCallback;
import com.evranor.icebreaker.remote.callback.search.SearchCallback;
import com.evranor.icebreaker.remote.data.assist.EnergyData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.TimerManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylarix.common.component.AlertDialogFragment;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.remote.ActionCallback;
import com.sylarix.common.remote.IDInstruction;
import com.sylarix.common.util.DisplayUtils;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.SylarixToastUtil;
import com.sylarix.common.util.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EFragment(R.layout.fragment_tab_hunt)
public class HuntFragment extends BaseFragment{
	private final String TAG = HuntFragment.class.getSimpleName();
	@ViewById(R.id.hunt_scale_view)
	View scaleView;
	@ViewById(R.id.hunt_progress_area)
	View progressArea;
	@ViewById(R.id.hunt_friends_list)
	LinearLayout friendsList;
	@ViewById(R.id.hunt_friends_more)
	View friendsMoreButton;
	@ViewById(R.id.hunt_friends_list_layout)
	View friendsListLayout;
	@ViewById(R.id.hunt_bg_view)
	View bgView;
	@ViewById(R.id.hunt_avoid_energy_num)
	TextView avoidEnergyNum;
	@ViewById(R.id.hunt_energy)
	TextView energyText;
	@ViewById(R.id.hunt_state)
	TextView stateText;
	@ViewById(R.id.hunt_wave_view)
	HuntWaveView waveView;
	@ViewById(R.id.hunt_my_avatar)
	ImageView myAvatar;
	@ViewById(R.id.hunt_title_timing)
	TextView timingTitle;

	@ViewById(R.id.hunt_wave_start_1)
	ImageView waveStart1;
	@ViewById(R.id.hunt_wave_start_2)
	ImageView waveStart2;
	@ViewById(R.id.hunt_wave_start_3)
	ImageView waveStart3;
	@ViewById(R.id.hunt_wave_start_1_bg)
	View waveStart1Bg;
	@ViewById(R.id.hunt_wave_start_2_bg)
	View waveStart2Bg;
	@ViewById(R.id.hunt_wave_start_3_bg)
	View waveStart3Bg;
	@AnimationRes(R.anim.hunt_anim_scale)
	Animation scaleAnim;
	@AnimationRes(R.anim.hunt_icon_alpha)
	Animation alphaAnim;
	@AnimationRes(R.anim.hunt_icon_hide)
	Animation hideAnim;
	HuntFriendPreFragment friendPreFragment;
	// 用于投递延时任务
	static Handler mainHandler = new Handler();
	DisplayImageOptions avatarOptions;

	int countdownSeconds = 60;
	
	// 波头像地址前缀和后缀
	private String avatarBoyUrl = "http://cdn.example/default_avatar/boy";
	private String avatarGirlUrl = "http://cdn.example/default_avatar/girl";
	private String avatarSuffix = ".jpg";
	// 波数量
	private int starCount = 12;

	// 波空闲
	boolean waveIdle = true;
	
	//头像大小
	private int avatarSizeDp = 50;
	/**
	 * Decode size for the wave avatar, set in onViewsReady from the star avatar dimension.
	 */
	private ImageSize avatarSize;

	// 是否有待恢复的头像动画
	private boolean pendingWaveResume = false;
	
	// 好友列表是否加载了
	boolean friendsLoaded = false;
	// 底部好友列表查询标志
	boolean listRequesting = false;

	// 最短搜索展示时间
	long minSearchDuration = 3000L;
	// 上次开始搜索的时间
	long lastSearchTime = 0L;
	// Whether a search request is in flight
	boolean searchRunning = false;

	Runnable pendingTask = new HuntDelayRunnable(this);

	private View.OnClickListener friendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the ConversationProfileData that showFriendList puts on each friend view.
			ConversationProfileData sessionProfile = (ConversationProfileData) v.getTag();
			if (sessionProfile != null) {
				StartActivityForListBean oldParams = new StartActivityForListBean();
				oldParams.Uid = sessionProfile.profile.uid;
				oldParams.Status = sessionProfile.status;
				try {
					// A status string that names no AlertType constant falls back to UNKNOWN
					// instead of failing the click.
					oldParams.alertType = AlertType.valueOf(sessionProfile.status);
				} catch (IllegalArgumentException e) {
					oldParams.alertType = AlertType.UNKNOWN;
				}
				oldParams.State = "click";
				ActivityNavigator.open(getActivity(), ActivityType.alert, oldParams,
						false);
			}
		}
	};

	WaveHolder waveHolder;

	@AfterViews
	protected void onViewsReady() {
		// From this line on avatarSizeDp holds pixels, not dp.
		avatarSizeDp = DisplayUtils.dp2px(avatarSizeDp);
		// The single holder uses the first star view, its background and index 1, and the index
		// also picks the avatar URL.
		waveHolder = new WaveHolder(waveStart1, waveStart1Bg, 1);
		// Wave avatars are cached on disk only and decoded as RGB_565.
		avatarOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		int size = (int) getActivity().getResources().getDimension(R.dimen.hunt_star_avatar_size);
		avatarSize = new ImageSize(size, size);
		// 已显示，开启动画
		if (selected) {
			// If the tab was already selected before the views existed, setSelect skipped its work
			// while afterViews was false, so the animation and the friend list load start here
			// instead.
			waveView.isSelected = true;
			scaleView.startAnimation(scaleAnim);
			// 如果没加载，加载
			if (friendsLoaded == false && listRequesting == false){
				loadFriendsList();
			}
		}
		
		// 我的头像
		if(ModelManager.getMemoryModel().getUserProfile() != null&& ModelManager.getMemoryModel().getUserProfile().getAvatar() != null){
			ImageLoaderUtils.displayImage(myAvatar, ModelManager.getMemoryModel()
					.getUserProfile().getAvatar(), DisplayUtils.dp2px(100),
					DisplayUtils.dp2px(100), 0, ImageLoaderUtils.ImageShape.circle);
		}
		
		// From here on setSelect works on the views directly.
		afterViews = true;

		stateText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到我的能量
				ActivityNavigator.navigate(getActivity(),
						ActivityType.my_energy, null);
			}
		});
		
		// 添加更多好友点击监听
		friendsMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到我的好友列表
				ActivityNavigator.open(getActivity(), ActivityType.friends_list, null, false);
			}
			
		});

		// The guard keeps a second view creation from registering this fragment twice; onDestroy
		// unregisters it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// 检查新加好友提示
		if (ModelManager.getMemoryModel().isNewRegister()) {
			handleNewRegister();
		}
		
		// The timer's ticks go to timerCallback, whose timer index decides when waves and searches
		// may start.
		TimerManager.getInstance().schedule(1, timerCallback, 1000L);
		
		// 刷新我的能量
		updateEnergyText();
		
		timingTitle.setOnClickListener(new TimingTitleClickListener(this));
	}
	
	final void updateEnergyText(){
		UserProfileData profile = ModelManager.getMemoryModel().getUserProfile();
		// Without a profile or energy data the labels keep their previous text.
		if(profile != null && profile.energy != null){
			EnergyData energy = profile.energy;
			String avoidText = "免能量速配:"+"剩余"+energy.restFreeSearchCnt+"次";
			avoidEnergyNum.setText(avoidText);
			
			int restEnergy = energy.restEnergy;
			int maxEnergy = energy.maxEnergy;
			// The clamping is for display only: a rest of 12 with max 10 shows 10/10 and a rest of
			// -2 shows 0/10; the stored energy is left unchanged.
			if(restEnergy > maxEnergy){
				restEnergy = maxEnergy;
			}
			if(restEnergy < 0){
				restEnergy = 0;
			}
			String text = "能量:"+restEnergy+"/"+maxEnergy;
			
			energyText.setText(text);
		}
	}

	@Override
	public void setSelect(boolean select) {
		super.setSelect(select);
		// Before onViewsReady has run the views are not bound, so only the selected flag is
		// stored.
		if (afterViews) {
			waveView.isSelected = select;
			// 如果是显示的，开始动画
			if (select) {
				waveView.startAnim();
				scaleView.startAnimation(scaleAnim);
	
				// 有挂起的恢复动画
				if (pendingWaveResume) {
					// 强制恢复上一次请求
					waveIdle = false;
					// Reloads the wave avatar whose animation was cleared when the tab was left;
					// waveIdle is set false first so the timer does not start another wave
					// meanwhile.
					waveHolder.loadAvatar();
	
					// 动画已经回复
					pendingWaveResume = false;
				}
				// 如果没加载，加载
				if (friendsLoaded == false && listRequesting == false){
					loadFriendsList();
				}
			} else {
				waveView.stopAnim();
				scaleView.clearAnimation();
				
				// 如果正在搜索，清除动画，标志搜索为待恢复
				if (waveIdle == false) {
					// Leaving the tab mid-wave stops the avatar animation, and the pending flag
					// makes the next selection reload the avatar.
					pendingWaveResume = true;
					waveHolder.avatarView.clearAnimation();
				}
			}
		}
	}

	@Click(R.id.hunt_progress_area)
	void onHuntClick() {
		bgView.setVisibility(View.GONE);
		waveView.stopAnim();
		scaleView.clearAnimation();

		// 进入页面
		int fparentHeight = progressArea.getHeight();
		int fHeight = waveView.getHeight();
		// 转换到最终位置
		int finalTop = fparentHeight / 2 - waveView.getTop() - fHeight / 2;
		ObjectAnimator finalAnim = ObjectAnimator.ofFloat(progressArea, "translationY",
				finalTop);
		finalAnim.setDuration(200);
		finalAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// startSearch is posted, not called, so it runs on a later pass of the message
				// loop, after the animator's end callbacks have finished.
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						startSearch();
					}
				});
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		finalAnim.start();
	}

	@Click(R.id.hunt_status_container)
	void onStatusClick() {
		
	}

	// 恢复到搜索态
	void showBackground() {
		// Undoes the hiding done in onHuntClick: background visible, scale animation restarted,
		// wave view shown.
		bgView.setVisibility(View.VISIBLE);
		scaleView.startAnimation(scaleAnim);
		waveView.setVisibility(View.VISIBLE);
	}
	
	// 开始搜索
	final void startWave(){
		// 标志不空闲
		waveIdle = false;
		// waveIdle stays false until the hide animation ends or the image fails to load.
		waveHolder.loadAvatar();
	}
	
	// 标志空闲
	final void markWaveIdle(){
		// 标志已经空闲
		waveIdle = true;
	}

	/**
	 * 根据seed在范围内获取-max到max的一个随机的x轴坐标
	 * 
	 * @param seed
	 *            随机数种子
	 * @return
	 */
	private int randomOffsetX(int seed) {
		// 头像的可选范围为波形view的宽度+1/4的宽度
		int wide = waveView.getWidth() * 5 / 4;
		// A fresh Random seeded with seed gives the same x for the same seed; the result lies
		// between -(wide-1) and wide-1, for a 200-pixel-wide wave -249 to 249.
		Random random = new Random(seed);
		if (random.nextBoolean()) {
			return -random.nextInt(wide);
		} else {
			return random.nextInt(wide);
		}
	}

	/**
	 * 以某个x对应y值的绝对值为max，对比中间范围的值
	 * 
	 * @param seed
	 * @return
	 */
	final int randomOffsetY(int x, int seed) {
		// 头像的可选范围为波形view的高度+1/4的高度
		int wide = waveView.getHeight() * 5 / 4;
		int center = 0;
		Random random = new Random(seed);
		// Near the centre column (|x| below half the wave height) a coin flip can push y out of a
		// central band: wave height 200 and star height 40 give r 240 and center 120, so the
		// result is 120 plus 0 to 130, i.e. 120 to 250 up or down; without the band it is 0 to
		// 249.
		if (Math.abs(x) < (waveView.getHeight() / 2) && random.nextBoolean()) {
			// 波头像外围距离
			int r = waveView.getHeight() + waveStart1.getHeight();
			center = r / 2;
		}
		if (random.nextBoolean()) {
			return -(center + random.nextInt(wide) % (wide - center + 1));
		} else {
			return (center + random.nextInt(wide) % (wide - center + 1));
		}
	}

	// 操作进度显示
	private TimerManager.TimerCallback timerCallback = new TimerManager.TimerCallback() {

		@Override
		public void onTimer(int timerIndex) {
			// A tick while the fragment is not added does nothing, not even the countdown.
			if (!isAdded()) {
				return;
			}
			countdownSeconds--;
			// From tick 2, an idle wave starts a new wave and a search. From tick 3, a search
			// starts even while a wave is running, but never while a search is in flight.
			if (!searchRunning && ((2 <= timerIndex && waveIdle) || 3 <= timerIndex)) {
				// 检查是否有隐藏或再次开始待处理
				if ((2 <= timerIndex && waveIdle)) {
					startWave();
				}
				// 重置
				startSearch();
			}
		}
	};

	// 波播放对象
	class WaveHolder {

		ImageView avatarView;
		int waveIndex;
		WaveHideRunnable hideRunnable;
		View waveBg;

		/**
		 * The hide runnable is created once here and reused for every wave of this holder.
		 */
		WaveHolder(ImageView ivPic, View waveBg, int waveIndex) {
			this.avatarView = ivPic;
			this.waveIndex = waveIndex;
			this.waveBg = waveBg;
			hideRunnable = new WaveHideRunnable(this);
		}

		// 同时开始两个动画，一个是波动效果，一个是头像渐变效果
		void loadAvatar() {

			// The URL is the girl prefix, waveIndex and suffix, so with index 1 every wave loads
			// the same image.
			ImageLoader.getInstance().loadImage(
					avatarGirlUrl + waveIndex + avatarSuffix,
					avatarSize, avatarOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View paramView) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View paramView,
                                                    FailReason failReason) {
							// A failed load frees the wave at once, so the next timer tick can
							// start another.
							waveIdle = true;
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							
							String url = imageUri.replace("!small", "");

							// 检查wave是否还有效
							if (isAdded() == false) {
								return;
							}
							// After the fade the hide runnable fires 2.5 s later, and its
							// animation end hides the background and sets waveIdle, so one wave
							// lasts about 2.5 s plus the hide animation.
							ImageLoaderUtils.showImageWithFade(url, avatarView,
									loadedImage);
							
							// 等待2.5秒后隐藏
							mainHandler.postDelayed(hideRunnable, 2500);
							
							// 显示背景
							waveBg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});
		}
	}

	class WaveHideRunnable implements Runnable {

		WaveHolder holder;

		WaveHideRunnable(WaveHolder holder) {
			this.holder = holder;
		}

		@Override
		public void run() {
			// 执行渐变动画
			holder.avatarView.startAnimation(hideAnim);
			// This listener closes the wave cycle: after a successful load only its onAnimationEnd
			// sets waveIdle back to true.
			hideAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation paramAnimation) {

				}

				@Override
				public void onAnimationRepeat(Animation paramAnimation) {

				}

				@Override
				public void onAnimationEnd(Animation paramAnimation) {
					// 隐藏头像，隐藏背景
					holder.waveBg.setVisibility(View.GONE);
					markWaveIdle();
				}
			});
		}
	}

	// 开始速配
	final void startSearch() {
		// lastSearchTime anchors the minimum display time in onSuccess; searchRunning stops the
		// timer from starting another search until a callback clears it.
		lastSearchTime = System.currentTimeMillis();
		searchRunning = true;
		// Cleared so that a same-gender result, which shows tips without a preview, later passes
		// null to dismissFriendPre.
		friendPreFragment = null;

		new SearchAction().setShowProgress(false)
		.setCallback(new ActionCallback<SearchAction, SearchCallback>() {

			@Override
			protected void onSuccess(SearchCallback result,
					IDInstruction cInstruction) {
				searchRunning = false;
				final UserProfileData friend = result.friend;
				// 成功后，拿到好友数据，在预备好友面板中展示信息
				long now = System.currentTimeMillis();
				long delta = now - lastSearchTime;

				// 用户信息刷新
				try {
					// 搜索到人，能量至少会减少1
					ModelManager.getMemoryModel().getUserProfile().energy.restEnergy += -1;
					// 免能量速配会-1，如果使用了免能量速配则会减少，如果没有则不减
					ModelManager.getMemoryModel().getUserProfile().energy.restFreeSearchCnt += -1;
					// 如果免能量速配次数已经为负，则设置为0
					if(ModelManager.getMemoryModel().getUserProfile().energy.restFreeSearchCnt < 0){
						// Keeps the free count at least 0: a count of 0 becomes -1 above and is
						// reset here.
						ModelManager.getMemoryModel().getUserProfile().energy.restFreeSearchCnt = 0;
					}
					// 刷新能量面板，刷新免能量速配面板
					EventBus.getDefault().post(new EnergyEvent());
				} catch (Exception e) {
					// A missing profile or energy object throws inside the block and lands here,
					// which skips the local update and the EnergyEvent.
					Log.e(TAG, "getUserProfile energy null");
				}
				
				// 固定显示一个最短等待时间,最少让动画两个循环结束
				if (delta >= minSearchDuration) {
					// The preview waits until at least minSearchDuration after the search began: a
					// reply after 1200 ms is shown 1800 ms later, a reply after 3500 ms at once.
					startFriendPre(friend);
				} else {
					mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							startFriendPre(friend);
						}
					}, minSearchDuration - delta);
				}
				
				// 动画正常当前循环结束
				waveIdle = true;
			}

			@Override
			protected void onFail(String code, String message,
					IDInstruction cInstruction) {
				// 重新显示动画
				searchRunning = false;
				// Failure frees both flags, so the timer can retry on its next tick.
				waveIdle = true;
				// 如果提示能量不足则展示能量不足对话框
				if(code.equals(ErrorCode.USER_ENRGY_I)){
					// For the energy error the server message becomes the dialog title, and
					// confirming opens the VIP upgrade screen.
					String title = message;
					String content = "想一键找到来自全国各地的九宫格用户吗？升级会员即可获得四个免能量速配次数！承诺极速到账！";
					AlertDialogFragment alert = AlertDialogFragment
							.newInstance(title, content, "升级会员", "再等一会");
					alert.setBtnClick(new AlertDialogFragment.AlertDialogListener() {

						@Override
						public void onConfirmClick() {
							ActivityNavigator.open(getActivity(), ActivityType.upgrade_vip, null, false);
						}

						@Override
						public void onCanceled() {
						}

					});
					Activity act = getActivity();
					// The dialog appears only when the host is a FragmentActivity; otherwise the
					// failure shows nothing.
					if (act != null && act instanceof FragmentActivity) {
						alert.show(((FragmentActivity) act)
								.getSupportFragmentManager(), "");
					}
				} else {
					// 显示出错原因
					SylarixToastUtil.show("搜索出错了！");
				}
			}
		}).enquene((UiActivity)getActivity());
	}

	// 展示好友
	HuntFriendPreFragment.FriendPreListener friendPreListener = new HuntFriendPreFragment.FriendPreListener() {
		@Override
		public void dismissBack(HuntFriendPreFragment fragment) {
			// 标志空闲
			markWaveIdle();
			// dismissBack and friendBack are handled the same way.
			dismissFriendPre(fragment);
		}

		@Override
		public void friendBack(HuntFriendPreFragment fragment) {
			// 标志空闲
			markWaveIdle();
			dismissFriendPre(fragment);
		}

		@Override
		public void startNextSearch(HuntFriendPreFragment fragment) {
			// 标志空闲
			markWaveIdle();
			// Closes this preview and starts a new wave and search at once, without waiting for
			// the timer.
			dismissFriendPre(fragment);
			startWave();
			startSearch();
		}

		@Override
		public void showTips(HuntFriendPreFragment fragment) {
			// 显示Tips
			HuntTipsCreationFrgmt f = new HuntTipsCreationFrgmt();
			f.setTipsListener(tipsListener);
			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction transation = manager.beginTransaction();
			// The tips fragment is added without a container; its tipsCreate callback reaches
			// tipsListener, which closes everything through dismissFriendPre.
			transation.add(f, null).commit();
		}

		@Override
		public void addFixDelay() {
			try {
				// Blocks whichever thread calls it for one second.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	// 关闭速配
	void dismissFriendPre(final HuntFriendPreFragment thisFragment) {
		// 标志空闲
		markWaveIdle();
		// 停止动画
		waveView.stopAnim();
		// Mirrors onHuntClick: progressArea moves back to translationY 0 over 100 ms, and only
		// when that ends is the preview removed.
		scaleView.clearAnimation();

		// 背景结束
		ObjectAnimator anim = ObjectAnimator.ofFloat(progressArea, "translationY", 0);
		anim.setDuration(100);
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator paramAnimator) {
			}

			@Override
			public void onAnimationRepeat(Animator paramAnimator) {
			}

			@Override
			public void onAnimationEnd(Animator paramAnimator) {
				// 隐藏好友对象，并移除
				if (thisFragment != null) {
					thisFragment.getView().setVisibility(View.GONE);
					FragmentManager manager = getActivity().getSupportFragmentManager();
					FragmentTransaction ft = manager.beginTransaction();
					ft.remove(thisFragment).commit();
				}

				// 显示背景
				bgView.setVisibility(View.VISIBLE);

				// 每次退出后，都显示好友列表
				loadFriendsList();
			}

			@Override
			public void onAnimationCancel(Animator paramAnimator) {
			}
		});
		anim.start();
	}

	HuntTipsCreationFrgmt.TipsListener tipsListener = new HuntTipsCreationFrgmt.TipsListener() {

		@Override
		public void tipsCreate() {
			// 退出所有界面
			markWaveIdle();
			// friendPreFragment is null when the tips came from a same-gender result, and
			// dismissFriendPre then skips the fragment removal.
			dismissFriendPre(friendPreFragment);
		}
	};

	// 展示好友信息
	void startFriendPre(final UserProfileData profile) {
		// A result that arrives, or a preview that waited, after the tab was left shows nothing.
		if (!isAdded()) {
			return;
		}
		// 退出时空闲
		markWaveIdle();
		// A match of the user's own gender opens the tips fragment instead of a preview, and
		// friendPreFragment stays null.
		if (ModelManager.getMemoryModel().getUserProfile().getGender()
				.equals(profile.getGender())) {
			// 显示Tips
			friendPreListener.showTips(friendPreFragment);
		} else {
			// The preview is added inside the progress container and gets friendPreListener,
			// through which each of its exits comes back here.
			friendPreFragment = new HuntFriendPreFragment();
			friendPreFragment.friend = profile;
			friendPreFragment.setFriendPreListener(friendPreListener);
			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(R.id.fragment_hunt_progress_container, friendPreFragment).commit();
		}
	}

	// 初始化好友列表
	final void loadFriendsList() {
		// listRequesting stops setSelect and onViewsReady from asking again; dismissFriendPre and
		// status events call this without that check.
		listRequesting = true;
		new ListAction("-1", 0, 20).setCallback(
				new ActionCallback<ListAction, ChatListCallback>() {

					@Override
					protected void onSuccess(ChatListCallback result,
							IDInstruction cInstruction) {
						listRequesting = false;
						// friendsLoaded is not reset anywhere in this class, so later loads come
						// only from dismissFriendPre or status events.
						friendsLoaded = true;
						
						showFriendList(result.data);
					}

					@Override
					protected void onFail(String code, String message,
							IDInstruction cInstruction) {
						// On failure friendsLoaded stays false, so the next tab selection tries
						// again.
						listRequesting = false;
					}
				}).setShowProgress(false).enquene((UiActivity) getActivity());
	}

	// 显示好友列表
	private void showFriendList(List<ConversationProfileData> data) {
		if (data == null) {
			friendsListLayout.setVisibility(View.GONE);
			friendsMoreButton.setVisibility(View.GONE);
		} else {
			friendsListLayout.setVisibility(View.VISIBLE);
			// The more button appears from six entries on: 4 conversations show 4 icons and no
			// button, 9 show the first 6 and the button.
			if(data.size() < 6){
				friendsMoreButton.setVisibility(View.GONE);
			}else{
				friendsMoreButton.setVisibility(View.VISIBLE);
			}
			// 移除所有子view
			friendsList.removeAllViews();
			for (int i = 0; i < (data.size() > 6 ? 6 : data.size()); i++) {
				View v = buildFriendView(data.get(i));
				v.setTag(data.get(i));
				v.setOnClickListener(friendClickListener);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						DisplayUtils.dp2px(48), DisplayUtils.dp2px(48));
				lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				friendsList.addView(v, lp);
			}
		}
	}
	
	private View buildFriendView(ConversationProfileData friend) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.hunt_friends_list_item, friendsList, false);
		ImageView icon = (ImageView) v.findViewById(R.id.hunt_friends_list_icon);
		ImageView vip = (ImageView) v.findViewById(R.id.hunt_friends_list_class);
		ImageView state = (ImageView) v.findViewById(R.id.hunt_friends_list_state);
		icon.setImageResource(R.drawable.defaultavatar);
		
		UserProfileData profile = friend.profile;
		if (friend != null) {
			ImageLoaderUtils.displayImage(icon, friend.icon, DisplayUtils.dp2px(48),DisplayUtils.dp2px(48), 0, ImageLoaderUtils.ImageShape.circle);
		}
		
		// A status not matched below keeps the state icon from the layout.
		if(!TextUtils.isEmpty(friend.status)){
			if(friend.status.equals(AlertType.UNKNOWN.name())){
				state.setImageResource(R.drawable.searchquery);
			}else if(friend.status.equals(AlertType.INVITED.name())){
				state.setImageResource(R.drawable.search1);
			}else if(friend.status.equals(AlertType.ACCEPT.name()) 
					|| friend.status.equals(AlertType.VIP_INVITE.name())){
				state.setImageResource(R.drawable.searchgou);
			}else if(friend.status.equals(AlertType.REJECT.name())){
				state.setImageResource(R.drawable.searchcha);
			}
		}
		
		// 如果是VIP
		int privilege = 0;
		// A missing profile counts as no privilege, so the VIP badge is hidden.
		if(profile != null){
			privilege = profile.privilege;
		}
		if (privilege > 0) {
			vip.setImageResource(R.drawable.vipsingle);
		}else{
			vip.setVisibility(View.GONE);
		}
		return v;
	}

	// 检查是否是新用户
	private void handleNewRegister() {
		AlertManager.getInstance().showNewRegisterTips(getContext());
		// Clearing the flag makes the tips show only once per registration.
		ModelManager.getMemoryModel().setIsNewRegister(false);
	}

	@Subscribe
	public void onEventMainThread(CurrentStatusData event) {
		// Any CurrentStatusData event reloads the friend list, which redraws the status icons.
		if (event != null) {
			loadFriendsList();
		}
	}
	
	// 监听能量和VIP变化事件
	@Subscribe
	public void onEventMainThread(EnergyEvent e){
		// 更新能量UI
		updateEnergyText();
	}
	
	// 头像更换刷新
	@Subscribe
	public void onEventMainThread(AvatarChangedEvent e){
		if(e != null && !StringUtils.isEmpty(e.avatarUrl)){
			// 刷新头像
			ImageLoaderUtils.displayImage(myAvatar, e.avatarUrl, DisplayUtils.dp2px(100), DisplayUtils.dp2px(100),
						0, ImageLoaderUtils.ImageShape.circle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded register in onViewsReady.
		EventBus.getDefault().unregister(this);
	}

    @Click(R.id.hunt_game_stub)
    void onGameClick() {
        WebGameParams params = new WebGameParams();
        params.url = "http://cdn.example/game/naoyangyang/index.html";
        ActivityNavigator.navigate(getActivity(), ActivityType.game_web, params);
    }

}
