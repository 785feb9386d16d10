/*
 * Shows and drives one chat conversation's mini-game and task panel, keyed by the cid set through
 * setCid. Responses from create, play and ignore actions, and matching GameEvents, all pass
 * through displayGame. displayGame stores the current game id, status, config, task and opValue in
 * fields, updates the step progress and flowers, then calls one renderer per status and finally
 * resetView for visibility. Clicks either open pages through FlowController or send actions whose
 * results come back into displayGame. The fragment is registered on EventBus from onCreateView
 * until onDestroyView, and displayGame calls showGameStatusListener without a null check, so the
 * listener must be set before game data arrives.
 */
package com.evranor.icebreaker.view.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.alert.manager.FragmentDlgManager;
import com.evranor.icebreaker.event.FragmentShowEvent;
import com.evranor.icebreaker.event.GameEvent;
import com.evranor.icebreaker.event.OpEvent;
import com.evranor.icebreaker.event.WebGameEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.FulfilTaskParam;
import com.evranor.icebreaker.flow.GameFlowParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.SelectGameParam;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.GameResultModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.game.CreateGameAction;
import com.evranor.icebreaker.remote.action.game.PlayAction;
import com.evranor.icebreaker.remote.action.task.IgnoreTaskAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.game.DisplayContentData;
import com.evranor.icebreaker.remote.data.game.GameConfigData;
import com.evranor.icebreaker.remote.data.game.GameData;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ChatLeftFlowerCntUtil;
import com.evranor.icebreaker.util.OpValueUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.TimeUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.SimpleMenuGroup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * GameSelectInterface lets the native game dialogs opened by showGame report the chosen move back
 * through select.
 */
public class ChatGameFragment extends BaseFragment implements GameSelectInterface{
	private final String TAG = ChatGameFragment.class.getSimpleName();
	
	private ImageView gameIcon; // 游戏规则

	private ProgressBar progressBar;
	private TextView progressDescriptionTv;
	private ImageView progressPointIv; // 进度点
	private View progressLayout; // 到达的进度区域
	private View progressCoverView; // 花朵区域
	private ImageView firstFlowerIv;
	private ImageView secondFlowerIv;
	private ImageView thirdFlowerIv;
	private ImageView fourthFlowerIv;

	private ImageView friendAvarta;
	private TextView friendState;
	private ImageView friendStateIcon;

	private ImageView selfAvarta;
	private TextView selfState;
	private ImageView selfStateIcon;

	private ImageView resultIcon;
	private TextView resultText;

	private TextView vsState;

	private View managerGameResult;
	private View managerGameOperation;
	private View managerTask;
	private View managerTaskOperation;

	private View startTask;
	private TextView nextSet;
	private ImageView chatHelp;
	private TextView waitTaskText;  //等待出题
	private TextView waitAnswerText;  //等待回答
	private TextView fulfillText;  //点击完成
	private LinearLayout ll_chat_task_fulfill;
	private LinearLayout ll_chat_task;

	private TextView taskLevelText;
	private TextView taskDescText;
	private FrameLayout selfAreaBg, friendAreaBg;

	/**
	 * Status of the last game accepted by displayGame; nextSet branches on it and resetView is
	 * driven by it.
	 */
	private GameData.GameStatus status;

	private LinearLayout hideArea;
	/**
	 * Id of the game accepted last; play, ignore and task pages all act on this game, so it must
	 * be set by displayGame before those buttons are used.
	 */
	private Long currentGameId;
	private TaskData taskData;
	private UserProfileData profile;
	private String cid;
	/**
	 * Name of the last status announced to showGameStatusListener. It starts empty, so the first
	 * announcing status is always reported, and a status equal to the last announced one is not
	 * reported again.
	 */
	private String gameState = "";
	/**
	 * Latest game data, replaced by select, nextSet and the GameEvent handler before they redraw.
	 */
	public PlayingGameData data;
	/**
	 * Bit-style option value from the server; OpValueUtil reads from it which task levels and
	 * whether free-written tasks are open.
	 */
	private int opValue;
	/**
	 * Flower reward thresholds from setFlowerStep, passed to ChatLeftFlowerCntUtil to work out how
	 * many flowers remain.
	 */
	private List<Integer> flowerStep;
	private String currentGameType;
	private String currentGameUrl;
	private String currentGameShortName;
	private String currentGameName;
	/**
	 * Game config of the last accepted game; the game icon click needs it non-null to show the
	 * rules alert.
	 */
	private GameConfigData config;
	private View award_flower_view;// 任务完成红花显示view
	private TextView game_zs_task_flower_cnt;// 任务完成红花数目
	private TextView chat_task_not_fulfill;
	private LinearLayout ll_chat_task_not_fulfill;
	private SharedPreferences.Editor editor;
	private SharedPreferences mySharedPreferences;

	private static final String[] taskList = { "中", "高", "神" };
	private static final String[] taskTitleList = { "中级任务", "高级任务", "神级任务" };

	/**
	 * Opens the game description alert only after a config has arrived, so taps before the first
	 * game are ignored.
	 */
	View.OnClickListener gameIconClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (config != null) {
				AlertManager.getInstance().createGameAlert(getContext(),config);
			}
		}
	};
	
	int key = 0;
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Rules are not shown here; a FragmentShowEvent with isShowRule asks the event's
			// subscriber to show them.
			case R.id.chat_show_rules:
				FragmentShowEvent fragmentShowEvent = new FragmentShowEvent();
				fragmentShowEvent.isShowRule = true;
				EventBus.getDefault().post(fragmentShowEvent);
				break;

			// Opens the move picker for the current game, either the H5 page or a native dialog,
			// using the type, short name and URL saved by displayGame.
			case R.id.chat_game_self_state: // 展示游戏弹层

				showGame(currentGameType, currentGameShortName, currentGameUrl);

				break;

			case R.id.chat_game_next_set:

				nextSet();

				break;
			case R.id.chat_game_start_task:
				// 进入任务等级选择页
				TaskParam param=new TaskParam();
				param.setCid(cid);
				param.setFreeWriteTask(OpValueUtil.freeWriteTask(opValue));
				param.setGameId(currentGameId);
				param.setFriendProfile(profile);
				// The level starts at 1 and each later check overwrites it, so the highest open
				// level wins; for example, with middle and god tasks open the level sent is 4.
				int level=1;
				if (OpValueUtil.openMiddleTask(opValue)){
					level=2;
				}
				if (OpValueUtil.openAdvancedTask(opValue)){
					level=3;
				}
				if(OpValueUtil.openGodTask(opValue)){
					level=4;
				}
				param.setLevel(""+level);


				FlowController.launchPage(getActivity(), ActivityType.task_level,param);

				break;
			case R.id.chat_task_not_fulfill:
				showIgnoreTaskDialog();
				break;
			case R.id.chat_task_fulfill:
				FulfilTaskParam fulfilTaskParam=new FulfilTaskParam();
				fulfilTaskParam.setCid(cid);
				fulfilTaskParam.setFriendProfile(profile);
				// taskData is set by displayGame, so this click needs a game with a task already
				// shown; fulfilType is also read unchecked below.
				fulfilTaskParam.setType(taskData.fulfilType);
				fulfilTaskParam.setGameId(currentGameId);
				// allowAlbum is read from the task's ext map and cast to String, or left null when
				// there is no ext map.
				fulfilTaskParam.allowAlbum = taskData.ext == null ? null : (String) taskData.ext.get("allowAlbum");

				// An audio demo URL is passed only for audio tasks whose demo, audio and URL are
				// all present.
				if ("audio".equals(taskData.fulfilType.name()) &&
						taskData.demo != null && taskData.demo.audio != null &&
						taskData.demo.audio.getUrl() != null) {

					fulfilTaskParam.setAudioDemoUrl(taskData.demo.audio.getUrl());
				}
				String cover = null;
				if(taskData.demo != null && taskData.demo.image != null)
					cover = taskData.demo.image.url;
				// The demo image URL is preferred as the cover; when it is missing or empty, the
				// task's own cover is used instead.
				if (StringUtil.isEmpty(cover)) {
					cover = taskData.cover;
				}
				fulfilTaskParam.setCover(cover);
				fulfilTaskParam.setTaskDesc(taskData.desc);


				FlowController.launchPage(getActivity(), ActivityType.task_fulfil,fulfilTaskParam);

				break;
			default:
				break;
			}
		}
	};
	View.OnClickListener friendAvatarListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (profile != null) {
				// Fetches the friend's latest profile before opening the detail page rather than
				// reusing the cached one; nothing happens while profile is still null.
				final QueryProfileAction queryProfileAction = new QueryProfileAction(profile.getUserId());
				queryProfileAction.setCallback(new BaseAction.Callback() {
					@Override
					public void onReturn(BaseAction action) {
						
						// On a failed query nothing is opened and no message is shown.
						if (action.isSuccess()) {
							
							UserProfileData data = queryProfileAction.getData(UserProfileData.class);
							
							ProfileDetailParam param = new ProfileDetailParam();
							param.setData(data);
							param.setIsSelf(false);
							FlowController.launchPage(getActivity(), ActivityType.detail, param);
							
						}
						
					}
				}).enquene((UiActivity)getActivity());
			}
		}
	};
	
	/*** 创建新的游戏 */
	private void nextRound() {
		
		// Starts a new game of the same kind as the current one (currentGameShortName) in this
		// conversation.
		final CreateGameAction createGameAction = new CreateGameAction(cid, currentGameShortName);
		
		createGameAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				
				// A created game is posted as a GameEvent, which the handler below picks up for a
				// matching cid and draws; the peer is then notified through SendMessageImpl.
				if (action.isSuccess()) {
					PlayingGameData data = createGameAction.getData(PlayingGameData.class);
					GameEvent event = new GameEvent(profile, data, cid);
					EventBus.getDefault().post(event);
					if(data != null)
						SendMessageImpl.getInstance().sendGameNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()), String.valueOf(profile.openId), cid, data.game,data.opValue);
					
				}else {
					
				// On failure the server status is read from the data wrapper, if there is one, to
				// tell a refusal apart from a game the other side has already started.
				String status = action.getDataWrapper() != null ? action.getDataWrapper().status : null;
					
					// YOU_ARE_PLAYING_GAME is treated like success: the returned running game is
					// posted and the peer is notified, after a toast. Any other failure is
					// ignored.
					if ("YOU_ARE_PLAYING_GAME".equals(status)) {
						CustomedToast.info("对方已经开始了游戏");
					PlayingGameData data = createGameAction.getData(PlayingGameData.class);
						GameEvent event = new GameEvent(profile, data, cid);
						EventBus.getDefault().post(event);
					if(data != null)
						SendMessageImpl.getInstance().sendGameNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()), String.valueOf(profile.openId), cid, data.game,data.opValue);
					}
				}
			}
		}).enquene(null);
	}
	
	
	/**
	 * 点我出招
	 */
	private void nextSet() {
	
		// The action depends on the last accepted status: DRAW starts another round, READY opens
		// game selection, and START or YOURTURN sends a move without a chosen result. Any other
		// status does nothing.
		if (GameData.GameStatus.DRAW == status) {   // 平局  再战一局 表示下一局
			nextRound();
		}else if(GameData.GameStatus.READY == status){   // 双方决出胜负    再来一局 
			SelectGameParam selectGameParam=new SelectGameParam();
			selectGameParam.cid=cid;
			selectGameParam.profile=profile;

			FlowController.launchPage(getContext(), ActivityType.select_game,selectGameParam);

		}else if(GameData.GameStatus.START == status || GameData.GameStatus.YOURTURN == status){ // 表示随机出招
			// No move value is passed, matching the random-move label the button shows in START
			// and YOURTURN; the result goes through the same notify-and-display path as select.
			final PlayAction playAction = new PlayAction(currentGameId, null, "y");
			
			playAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					
					if (action.isSuccess()) {
						PlayingGameData data = playAction.getData(PlayingGameData.class);
						
						ChatGameFragment.this.data = data;
						if(profile != null && data != null)
							SendMessageImpl.getInstance().sendGameNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()), String.valueOf(profile.openId), cid, data.game,data.opValue);
						  displayGame(data);
					}
				}
			}).enquene(null);
		}
		
		
	}	

	/**
	 * 显示游戏的弹层
	 * 
	 * @param type
	 * @param gameShortName
	 * @param url
	 */
	public void showGame(String type, String gameShortName, String url) {
		
		// The h5 type opens a web page with the stored URL and name; moves made there return
		// through WebGameEvent.
		if ("h5".equals(type)) {
			
			
			GameFlowParam gameFlowParam=new GameFlowParam();
			gameFlowParam.gameUrl=url;
			gameFlowParam.gameName=currentGameName;
			FlowController.launchPage(getContext(), ActivityType.game_web,gameFlowParam);

		} else {
			GameDlgBaseFragment frgmt = null;
			
			// Only these three short names have native dialogs; for any other non-h5 game frgmt
			// stays null and nothing is shown.
			if ("GAME_SZ".equals(gameShortName)) {    // 骰子游戏
				frgmt = new GameDiceFragment();
			}else if ("GAME_JDSTB".equals(gameShortName)) {    // 剪刀石头布
				frgmt = new GameFingerFragment();
			}else if ("GAME_ZP".equals(gameShortName)) {    // 转盘游戏
				frgmt = new GameTurnTableFrgmt();	
			}
			
			if (frgmt != null) {
				frgmt.setSelectInterface(this);
				showFrgmtDlg(frgmt);
			}
		}
	}

	/**
	 * 游戏弹层返回对应的方法
	 */
	@Override
	public void select(String type, String result) {
			// type is not used; only the result string is sent as the move for currentGameId. On
			// success the new data replaces this.data, the peer is notified, and the panel is
			// redrawn.
			final PlayAction playAction = new PlayAction(currentGameId, result);
			playAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {

					if (action.isSuccess()) {
						PlayingGameData data = playAction.getData(PlayingGameData.class);

						ChatGameFragment.this.data = data;
						if(profile != null && data != null)
							SendMessageImpl.getInstance().sendGameNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()), String.valueOf(profile.openId), cid, data.game,data.opValue);
						displayGame(data);
					}
				}
			}).enquene(null);

	}


    /**
     * 接收H5点击事件
     * @param event
     */
	@Subscribe
    public void onEventMainThread(WebGameEvent event){
        // A null event or an empty card is dropped; any other card is sent as the move.
        if(event == null ||StringUtil.isEmpty(event.card))
            return;
        //跳转 webGame
        select(null,event.card);
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView, so events stop reaching a fragment whose
		// views are gone.
		EventBus.getDefault().unregister(this);
	}

	public static interface ShowGameStatusListener {
		public void showGameStatus(String str);
	}

	private ShowGameStatusListener showGameStatusListener;

	public void setShowGameStatusListener(
			ShowGameStatusListener showGameStatusListener) {
		this.showGameStatusListener = showGameStatusListener;
	}

	// 隐藏游戏
	public void hideGame() {
		// hideArea is bound in initView, so this and showGamePanel must not be called before
		// onCreateView.
		if (hideArea.getVisibility() != View.GONE)
			hideArea.setVisibility(View.GONE);
	}
	
	// 显示游戏
	public void showGamePanel() {
		if (hideArea.getVisibility() == View.GONE)
			hideArea.setVisibility(View.VISIBLE);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_game_layout, container,
				false);
		initView(view);
		// Registration comes after initView, so any event delivered to this fragment finds its
		// views bound.
		EventBus.getDefault().register(this);
		mySharedPreferences = getContext().getSharedPreferences("test",
				Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		return view;
	}

	private void initView(View view) {

		gameIcon = (ImageView) view.findViewById(R.id.chat_game_game_icon);
		// 朋友头像
		friendAvarta = (ImageView) view.findViewById(R.id.chat_game_friend_icon);
		// 朋友文字状态
		friendState = (TextView) view.findViewById(R.id.chat_game_friend_state);
		// 自己头像
		selfAvarta = (ImageView) view.findViewById(R.id.chat_game_self_icon);
		// 自己文字状态
		selfState = (TextView) view.findViewById(R.id.chat_game_self_state);
		// 出拳结果
		resultText = (TextView) view.findViewById(R.id.chat_game_result_text);
		// 正负结果
		resultIcon = (ImageView) view.findViewById(R.id.chat_game_result_icon);
		// VS字样
		vsState = (TextView) view.findViewById(R.id.chat_game_state_vs);
		// 对局结果状态
		managerGameResult = view.findViewById(R.id.chat_game_area);
		// 用户出拳结果下面操作区域
		managerGameOperation = view.findViewById(R.id.chat_game_user_manager);
		// 任务状态
		managerTask = view.findViewById(R.id.chat_task_area);
		// 任务操作区域
		managerTaskOperation = view.findViewById(R.id.chat_task_manager);
		// 开始任务区域
		startTask = view.findViewById(R.id.chat_game_start_task);
		// 再来一局操作区域
		nextSet = (TextView) view.findViewById(R.id.chat_game_next_set);
		// 朋友出拳icon
		friendStateIcon = (ImageView) view
				.findViewById(R.id.chat_game_friend_state_icon);
		// 我出拳icon
		selfStateIcon = (ImageView) view
				.findViewById(R.id.chat_game_self_state_icon);
		// 帮助
		chatHelp = (ImageView) view.findViewById(R.id.chat_show_rules);
		// 等待出题
		waitTaskText = (TextView) view.findViewById(R.id.chat_game_wait_task);
		// 等待回答
		waitAnswerText = (TextView) view.findViewById(R.id.chat_task_wait_answer);
		// 完成区域
		fulfillText = (TextView) view.findViewById(R.id.chat_task_fulfill);
		// 点击完成
		ll_chat_task_fulfill = (LinearLayout) view.findViewById(R.id.ll_chat_task_fulfill);
		// 任务区域
		ll_chat_task = (LinearLayout) view.findViewById(R.id.ll_chat_task);
		//任务级别
		taskLevelText = (TextView) view.findViewById(R.id.chat_task_level);
		// 任务信息
		taskDescText = (TextView) view.findViewById(R.id.chat_task_desc);

		// 自己文字背景
		selfAreaBg = (FrameLayout) view.findViewById(R.id.fl_chat_game_self_area);
		// 朋友文字背景
		friendAreaBg = (FrameLayout) view.findViewById(R.id.fl_chat_game_friend_area);

		progressBar = (ProgressBar) view.findViewById(R.id.chat_game_progressBar);
		progressDescriptionTv = (TextView) view.findViewById(R.id.chat_game_step_text);
		progressPointIv = (ImageView) view.findViewById(R.id.chat_game_progress_point_iv);
		progressLayout = view.findViewById(R.id.chat_game_progress_layout);
		progressCoverView = view.findViewById(R.id.chat_game_progress_cover_flower_layout);
		firstFlowerIv = (ImageView) view.findViewById(R.id.chat_game_progress_cover_flower_first);
		secondFlowerIv = (ImageView) view.findViewById(R.id.chat_game_progress_cover_flower_second);
		thirdFlowerIv = (ImageView) view.findViewById(R.id.chat_game_progress_cover_flower_third);
		fourthFlowerIv = (ImageView) view.findViewById(R.id.chat_game_progress_cover_flower_fourth);

		game_zs_task_flower_cnt = (TextView) view.findViewById(R.id.game_zs_task_flower_cnt);
		award_flower_view = view.findViewById(R.id.chat_task_flower_area);

		ll_chat_task_not_fulfill = (LinearLayout)view.findViewById(R.id.ll_chat_task_not_fulfill);
		chat_task_not_fulfill = (TextView)view.findViewById(R.id.chat_task_not_fulfill);

		fulfillText.setOnClickListener(clickListener);
		selfState.setOnClickListener(clickListener);
		startTask.setOnClickListener(clickListener);
		nextSet.setOnClickListener(clickListener);
		chatHelp.setOnClickListener(clickListener);
		friendAvarta.setOnClickListener(friendAvatarListener);
		hideArea = (LinearLayout) view.findViewById(R.id.chat_game_hide_area);
		gameIcon.setOnClickListener(gameIconClick);

	}

	// 新游戏创建事件
	@Subscribe
	public void onEventMainThread(GameEvent event) {
		
		// Events for other conversations are ignored; cid must be set through setCid first, or
		// every event is dropped.
		if (event.getCid() != null && event.getCid().equals(cid)) {
			PlayingGameData gameData = event.getGameData();
			this.data = gameData;
			// An existing profile is kept, and the event's friend profile is used only when none
			// is set yet.
			profile = profile == null ? event.getFriendProfile() : profile;
			this.cid = event.getCid();
			displayGame(gameData);
		}

	}

	private void displayGame(PlayingGameData data) {
		if (data != null) {
			// 游戏ready状态，并且无游戏id，弹出选择游戏界面
			if (data.game != null && GameData.GameStatus.READY == data.game.status
					&& data.game.gameId == null
					&& !StringUtil.isEmpty(cid)
					&& !cid.contains(String.valueOf(1010000000L))) {
				// A READY game without a gameId means no game has been chosen yet, so the
				// selection page opens with first set. cids containing the digit string 1010000000
				// skip this and are not drawn.
				SelectGameParam selectGameParam=new SelectGameParam();
				selectGameParam.cid=cid;
				selectGameParam.profile=profile;
				selectGameParam.first=true;

				FlowController.launchPage(getContext(), ActivityType.select_game,selectGameParam);

			}  else if (data.game != null && data.game.gameId != null) {
				// All drawing below runs only when GameResultModel.checkPush accepts this cid,
				// game id and status; the triple is recorded right away with putGameResult.
				if (GameResultModel.getInstance().checkPush(cid,data.game.gameId,data.game.status)) {
					GameResultModel.getInstance().putGameResult(cid,data.game.gameId,data.game.status,"");
					// Without a config, the name, type and URL of the previous game stay in place,
					// so showGame and nextRound keep using them.
					if (data.config != null) {
						currentGameShortName = data.config.getShortName();
						currentGameType = data.config.type;
						currentGameUrl = data.config.redirectUri;
						currentGameName = data.config.getName();
					}
					/**
					 *  记录当前聊天的游戏信息
					 */
					ChatModel.getInstance().updateChatGameInfo(cid, null, currentGameShortName, TimeUtil.getServerTime());

					// currentGameId and status are updated before any rendering, because the click
					// handlers and resetView read these fields rather than the data object.
					currentGameId = data.game.gameId;
					status = data.game.status;

					// The op value and fulfil count are broadcast as an OpEvent so subscribers can
					// follow the same state; the local copy below is what the task button reads.
					OpEvent opEvent = new OpEvent();
					opEvent.opValue = data.opValue;
					opEvent.cid = cid;
					opEvent.fulfilCnt = data.fulfilCnt;
					EventBus.getDefault().post(opEvent);
					this.opValue = data.opValue;

					// fulfilCnt is the step count. Only a positive step updates the flowers and
					// the bar, as step × 10; for example, step 7 sets progress to 70 and a step of
					// 0 leaves the bar unchanged.
					int step = data.fulfilCnt;
					if (step > 0) {
						setFlowerView(step);
						progressBar.setProgress(step * 10);
						progressBar.getIndeterminateDrawable();
					}




					// Step text and guide overlays are skipped for the same excluded cids as the
					// selection page.
					if (!cid.contains(String.valueOf(1010000000L))){
					// Steps fall into bands of three: 0–2 is stage one, 3–5 stage two, 6–8 stage
					// three, 9–11 stage four, and 12 or more means friends. A guide overlay is
					// tried only on the first step of each band.
					if (step < 3) {
						String msg = "第一步:  初步认识";
						progressDescriptionTv.setText(msg);

						// At step 0 the introduction shows once per cid unless it has been closed
						// globally. Once it is closed, the stage-one guide takes its place, also
						// once per cid, unless that guide is closed globally too.
						if (step==0){
							// The close flags are kept in the store named by the empty string,
							// while the has-shown flags are kept per cid. Closing is therefore
							// global and showing is tracked per conversation.
							boolean closeIntroduce=PreferencesAccessor.get("").getSavedBoolean("closeIntroduce");
							if (!closeIntroduce){
								boolean hasIntroduce=PreferencesAccessor.get(cid).getSavedBoolean("hasIntroduce");
								if (!hasIntroduce){
									FragmentShowEvent fragmentShowEvent=new FragmentShowEvent();
									fragmentShowEvent.isShowStep=true;
									fragmentShowEvent.steps=-1;
									fragmentShowEvent.stepsResourceId=R.drawable.chat_step_0;
									EventBus.getDefault().post(fragmentShowEvent);
									PreferencesAccessor.get(cid).saveBoolean("hasIntroduce",true);
								}
							}else{
								boolean closeFirst=PreferencesAccessor.get("").getSavedBoolean("closeFirst");
								if (!closeFirst){
									boolean hasFirst=PreferencesAccessor.get(cid).getSavedBoolean("hasFirst");
									if (!hasFirst){
										FragmentShowEvent fragmentShowEvent=new FragmentShowEvent();
										fragmentShowEvent.isShowStep=true;
										fragmentShowEvent.steps=step;
										fragmentShowEvent.stepsResourceId=R.drawable.chat_step_1;
										EventBus.getDefault().post(fragmentShowEvent);
										PreferencesAccessor.get(cid).saveBoolean("hasFirst",true);
									}
								}
							}
						}
					} else if (step < 6) {
						// Example: step 4 sets the stage-two text but shows no guide, because only
						// step 3 triggers it.
						String msg = "第二步:  深入话题";
						progressDescriptionTv.setText(msg);
						if (step==3){
							boolean closeSecond=PreferencesAccessor.get("").getSavedBoolean("closeSecond");
							if (!closeSecond){
								boolean hasSecond=PreferencesAccessor.get(cid).getSavedBoolean("hasSecond");
								if (!hasSecond){
									FragmentShowEvent fragmentShowEvent=new FragmentShowEvent();
									fragmentShowEvent.isShowStep=true;
									fragmentShowEvent.steps=step;
									fragmentShowEvent.stepsResourceId=R.drawable.chat_step_2;
									EventBus.getDefault().post(fragmentShowEvent);
									PreferencesAccessor.get(cid).saveBoolean("hasSecond",true);
								}
							}
						}
					} else if (step < 9) {
						// Same pattern for stage three, with the guide tried only at step 6.
						String msg = "第三步:  逐渐了解";
						progressDescriptionTv.setText(msg);
						if (step==6){
							boolean closeThird=PreferencesAccessor.get("").getSavedBoolean("closeThird");
							if (!closeThird){
								boolean hasThird=PreferencesAccessor.get(cid).getSavedBoolean("hasThird");
								if (!hasThird){
									FragmentShowEvent fragmentShowEvent=new FragmentShowEvent();
									fragmentShowEvent.isShowStep=true;
									fragmentShowEvent.steps=step;
									fragmentShowEvent.stepsResourceId=R.drawable.chat_step_3;
									EventBus.getDefault().post(fragmentShowEvent);
									PreferencesAccessor.get(cid).saveBoolean("hasThird",true);
								}
							}
						}
					} else if (step < 12) {
						// Same pattern for stage four, with the guide tried only at step 9.
						String msg = "第四步:  自由提问";
						progressDescriptionTv.setText(msg);
						if (step==9){
							boolean closeFourth=PreferencesAccessor.get("").getSavedBoolean("closeFourth");
							if (!closeFourth){
								boolean hasFourth=PreferencesAccessor.get(cid).getSavedBoolean("hasFourth");
								if (!hasFourth){
									FragmentShowEvent fragmentShowEvent=new FragmentShowEvent();
									fragmentShowEvent.isShowStep=true;
									fragmentShowEvent.steps=step;
									fragmentShowEvent.stepsResourceId=R.drawable.chat_step_4;
									EventBus.getDefault().post(fragmentShowEvent);
									PreferencesAccessor.get(cid).saveBoolean("hasFourth",true);
								}
								}
							}
					} else {
						// From step 12 on, the friend type is updated and the success dialog is
						// requested on every accepted update. Only the extra male-user layer is
						// limited to once per cid, and only at exactly step 12.
						String msg = "恭喜,成为好友";
						progressDescriptionTv.setText(msg);
						ChatModel.getInstance().updateFriendType(cid, "2");

						FragmentDlgManager.getInstance().showSuccessFrgmt(0, 0,cid);

						//男性用户刚成为好友时，每个会话只展示一次成功弹层
						if (step==12 && ModelManager.getMemoryModel().getMySex().equals("M")) {
							boolean hadShownFragment = PreferencesAccessor.get(cid).getSavedBoolean("hadShownSuccess");
							if (!hadShownFragment){
								FragmentShowEvent fragmentShowEvent = new FragmentShowEvent();
								fragmentShowEvent.liaoMcnt = data.liaoMcnt;
								fragmentShowEvent.isShowManTickleSisterSuccess = true;
								EventBus.getDefault().post(fragmentShowEvent);
								PreferencesAccessor.get(cid).saveBoolean("hadShownSuccess", true);

							}
						}

					}

				}

					// These lines run for every drawn game, including the excluded cids.
					// profile must be set here; the icon is drawn only when data.config is set.
					taskData = data.task;
					// config is overwritten even with null here, unlike the current game name
					// fields, so the icon click stops working until a game with a config arrives.
					config = data.config;

					if (data.config != null)
						ImageLoaderUtils.displayImageView(gameIcon, data.config.getIcon(), UiUtil.dip2Pixel(25), UiUtil.dip2Pixel(25), 0, ImageLoaderUtils.ImageShape.rectangle);
					ImageLoaderUtils.displayThumbnail(friendAvarta, profile.getAvatar(), UiUtil.dip2Pixel(20), UiUtil.dip2Pixel(20), 0, ImageLoaderUtils.ImageShape.circle);
					// The user's own avatar is loaded as a bitmap and set in the callback, so
					// selfAvarta stays unchanged until loading completes.
					ImageLoaderUtils.loadImageBitmap(ModelManager.getMemoryModel().getUserProfile().getAvatar(), UiUtil.dip2Pixel(20), UiUtil.dip2Pixel(20), 0, ImageLoaderUtils.ImageShape.circle, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							ChatGameFragment.this.selfAvarta.setImageBitmap(loadedImage);
						}

					});

					// set yourDisplay
					// yourDisplay.content 出拳信息
					// yourDisplay.type:
					// text表示显示的内容是文字，image表示显示的内容是图片
					// anotherDisplay 对方出拳信息
					// anotherDisplay.content 出拳信息
					// anotherDisplay.type:
					// text表示显示的内容是文字，image表示显示的内容是图片

					freshState(data);

					// Each branch announces its status once through the listener, then draws it.
					// READY and WAIT_ANSWER never announce and leave gameState as it was.
					if (GameData.GameStatus.WIN == data.game.status) {
						if (!gameState.equals(data.game.status.name())) {
							showGameStatusListener.showGameStatus("你赢了");
							gameState = data.game.status.name();
						}
						win(data);
					} else if (GameData.GameStatus.LOSE == data.game.status) {

						if (!gameState.equals(data.game.status.name())) {
							showGameStatusListener.showGameStatus("你输了");
							gameState = data.game.status.name();
						}
						lose(data);
					} else if (GameData.GameStatus.DRAW == data.game.status) {

						if (!gameState.equals(data.game.status.name())) {
							showGameStatusListener.showGameStatus("平局");
							gameState = data.game.status.name();
						}
						draw(data);
					} else if (GameData.GameStatus.HISTURN == data.game.status
							|| GameData.GameStatus.YOURTURN == data.game.status) {

						// HISTURN is drawn like YOURTURN but is not announced, since it is the
						// other player's move.
						if (GameData.GameStatus.YOURTURN == data.game.status) {
							if (!gameState.equals(data.game.status.name())) {
								showGameStatusListener.showGameStatus("轮到你出招了");
								gameState = data.game.status.name();
							}
						}
						play(data);
					} else if (GameData.GameStatus.START == data.game.status) {

						if (!gameState.equals(data.game.status.name())) {
							showGameStatusListener.showGameStatus("对方发起了游戏");
							gameState = data.game.status.name();
						}
						start(data);
					} else if (GameData.GameStatus.READY == data.game.status) {
						ready(data);
					} else if (GameData.GameStatus.WAIT_ANSWER == data.game.status) {
						waitAnswer(data);
					} else if (GameData.GameStatus.FULFIL == data.game.status) {
						if (!gameState.equals(data.game.status.name())) {
							showGameStatusListener.showGameStatus("对方发起了任务");
							gameState = data.game.status.name();
						}
						fulfill(data);

					}

					// resetView runs after the per-status renderer: the renderers set texts and
					// images, and resetView decides which of them are visible.
					resetView(status);

					setMenuVisibility(true);
				}
			}
		}
	}

	//设置红花 view
	private void setFlowerView(int step) {
		// Flowers are drawn and the remaining count is stored only for users whose sex is not M,
		// matching setFlowerStep hiding the flower row for M. Bright icons are only ever set here,
		// never dimmed back.
		if (!"M".equals(ModelManager.getMemoryModel().getMySex())) {
			if (step >= 12) {
				firstFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
				secondFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
				thirdFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
				fourthFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
			} else if (step >= 9) {
				firstFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
				secondFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
				thirdFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
			} else if (step >= 6) {
				firstFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
				secondFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
			} else if (step >= 3) {
				firstFlowerIv
						.setImageResource(R.drawable.single_chat_step_flower_icon_bright);
			}

			// Example: step 7 brightens the first two flowers, then the count left is computed
			// from flowerStep, which stays null if setFlowerStep has not stored a list.
			int leftFlowerCnt = ChatLeftFlowerCntUtil.leftFlowerCnt(step, flowerStep);
			ChatModel.getInstance().updateLeftFlowerCnt(cid, leftFlowerCnt);
		}
	}

	// 你赢了
	private void win(PlayingGameData data) {
		resultIcon.setImageResource(R.drawable.game_win);
		String str = "获得胜利";
		selfState.setClickable(false);
		selfAreaBg
				.setBackgroundResource(R.drawable.purple_small_radiu);

		SpannableString styledText = new SpannableString(str);
		// Without an attached context no spans can be built, and the result text is left
		// unchanged.
		if (getContext()!=null){
			// The first two characters of the four-character text get style1 and characters 2–4
			// get style2.
			styledText
					.setSpan(new TextAppearanceSpan(getContext(),
							R.style.game_win_style1), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			styledText
					.setSpan(new TextAppearanceSpan(getContext(),
							R.style.game_win_style2), 2, str.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			resultText.setText(styledText, TextView.BufferType.SPANNABLE);

		}
	}

	// 你输了
	private void lose(PlayingGameData data) {
		resultIcon.setImageResource(R.drawable.game_lose);
		resultText.setText("悲剧，输了一局");
			selfState.setClickable(false);
		selfAreaBg
				.setBackgroundResource(R.drawable.purple_small_radiu);
		if (getActivity()!=null)
		resultText.setTextColor(getActivity().getResources().getColor(R.color.chat_game_lost));

	}

	// 再战一局
	private void draw(PlayingGameData data) {
		resultText.setText("平局,再战");
			selfState.setClickable(false);
		selfAreaBg
				.setBackgroundResource(R.drawable.purple_small_radiu);
		nextSet.setText("再来一局");

	}

	// 轮到你了（自己，对方）
	private void play(PlayingGameData data) {
			// HISTURN disables the self tap area while waiting for the friend. In YOURTURN the
			// friend has already played and the self area becomes tappable again, re-binding the
			// click listener.
			if (GameData.GameStatus.HISTURN == data.game.status) {
				friendState.setText("等 待\n对 方");
			selfState.setClickable(false);
			selfAreaBg
					.setBackgroundResource(R.drawable.purple_small_radiu);
		} else {
			friendState.setText("已 出\n招");
				friendAreaBg
						.setBackgroundResource(R.drawable.green_rectangle_bg);

			selfState.setText("点 击\n出 招");
			friendState.setVisibility(View.VISIBLE);
			selfState.setVisibility(View.VISIBLE);
			selfState.setClickable(true);
			selfAreaBg.setBackgroundResource(R.drawable.chat_game_red_bg);
			selfState.setOnClickListener(clickListener);
			nextSet.setText("随机出招");
			nextSet.setTextColor(getActivity().getResources().getColor(
					R.color.mauve_pale));
			nextSet.setBackgroundResource(R.drawable.purle_rectangle_bg);
		}
		// data.config must be non-null here, as in start; freshState returns quietly without a
		// config, but this line does not check.
		resultText.setText(data.config.getName());
	}

	// 进行下一局
	private void ready(PlayingGameData data) {
		// The sign of winRounds chooses the win or lose icon. With 0 neither branch runs, and the
		// icon and text stay as they were.
		if (data.game.winRounds > 0) {
			resultIcon.setImageResource(R.drawable.game_win);
			resultText.setText("进行下一局");
			resultText.setTextColor(getActivity().getResources().getColor(R.color.purple));
		}else if (data.game.winRounds < 0){
			resultIcon.setImageResource(R.drawable.game_lose);
			resultText.setText("进行下一局");
			resultText.setTextColor(getActivity().getResources().getColor(R.color.purple));
		}
			selfState.setClickable(false);
		selfAreaBg
				.setBackgroundResource(R.drawable.purple_small_radiu);
		nextSet.setText("开始游戏");
		nextSet.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		nextSet.setBackgroundResource(R.drawable.purple_bg);

	}

	// 你轮到了（自己）
	private void start(PlayingGameData data) {
		// The config name is shown as the result line while both sides still have to play.
		resultText.setText(data.config.getName());
		friendState.setText("等 待\n对 方");
		selfState.setText("点 击\n出 招");
		friendState.setVisibility(View.VISIBLE);
		selfState.setVisibility(View.VISIBLE);
		selfState.setClickable(true);
		selfAreaBg.setBackgroundResource(R.drawable.chat_game_red_bg);
		nextSet.setText("随机出招");
		nextSet.setTextColor(getActivity().getResources().getColor(
				R.color.purple));
		nextSet.setBackgroundResource(R.drawable.purle_rectangle_bg);
	}
	
	// 完成任务 （任务方）
	private void waitAnswer(PlayingGameData data) {
		// Both task renderers expect data.task to be non-null for WAIT_ANSWER and FULFIL games.
		taskLevelText.setText(parseTaskLevel(data.task.level));
		taskDescText.setText(StringUtil.trim(data.task.desc));

		// The reward view and count appear only for a positive diamond count; otherwise both are
		// hidden so a previous task's reward is not left on screen.
		if (data.task.diamond > 0) {
			award_flower_view.setVisibility(View.VISIBLE);
			game_zs_task_flower_cnt.setText(String.valueOf(data.task.diamond));
			game_zs_task_flower_cnt.setVisibility(View.VISIBLE);

		} else {
			award_flower_view.setVisibility(View.GONE);
			game_zs_task_flower_cnt.setVisibility(View.GONE);
		}

	}

	// 完成任务 （猜测方）
	private void fulfill(PlayingGameData data) {
		resultIcon.setImageResource(R.drawable.game_lose);
		taskLevelText.setText(parseTaskLevel(data.task.level));
		taskDescText.setText(StringUtil.trim(data.task.desc));

		// Levels "1" to "4" leave the decline option as it is. Any other level, which
		// parseTaskLevel labels as user-written, shows the decline button and binds it.
		if (("1".equals(data.task.level)) || ("2".equals(data.task.level))
				|| ("3".equals(data.task.level))
				|| ("4".equals(data.task.level))) {

		} else {
			ll_chat_task_not_fulfill.setVisibility(View.VISIBLE);
			chat_task_not_fulfill.setVisibility(View.VISIBLE);
			chat_task_not_fulfill.setOnClickListener(clickListener);
		}

		if (data.task.diamond > 0) {
			award_flower_view.setVisibility(View.VISIBLE);
			game_zs_task_flower_cnt.setText(String.valueOf(data.task.diamond));
			game_zs_task_flower_cnt.setVisibility(View.VISIBLE);
		} else {
			award_flower_view.setVisibility(View.GONE);
			game_zs_task_flower_cnt.setVisibility(View.GONE);
		}

	}
	
	public void setCid(String cid) {
		this.cid = cid;
	}		
	
	/**
	 * 设置开心花
	 * @param flowerStepList
	 */
	public void setFlowerStep(List<Integer> flowerStepList) {
		// The flower row is hidden for an empty list or for sex M. Otherwise the list must have at
		// least four entries, because indexes 0–3 are read without a size check.
		if (flowerStepList == null || flowerStepList.isEmpty()
				|| "M".equals(ModelManager.getMemoryModel().getMySex())) {
			progressCoverView.setVisibility(View.GONE);
		} else {
			this.flowerStep = flowerStepList;
			progressCoverView.setVisibility(View.VISIBLE);
			// Each flower's tag holds its reward count, which flowerListener reads back on tap.
			firstFlowerIv.setTag(flowerStepList.get(0));
			secondFlowerIv.setTag(flowerStepList.get(1));
			thirdFlowerIv.setTag(flowerStepList.get(2));
			fourthFlowerIv.setTag(flowerStepList.get(3));

			firstFlowerIv.setOnClickListener(flowerListener);
			secondFlowerIv.setOnClickListener(flowerListener);
			thirdFlowerIv.setOnClickListener(flowerListener);
			fourthFlowerIv.setOnClickListener(flowerListener);
		}
	}

	private View.OnClickListener flowerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer stored by setFlowerStep, so the toast shows that flower's
			// reward.
			Integer stepCnt = (Integer) v.getTag();
			CustomedToast.info("奖励" + stepCnt + "朵小花");
		}
	};
	
	private View.OnClickListener showTaskLevelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			
		}
	};
	/** 根据游戏状态重设各区域的显示 **/
	public void resetView(GameData.GameStatus status) {
		// Every managed area is hidden first, so each status only has to turn on what it needs and
		// nothing from an earlier status stays visible.
		managerGameResult.setVisibility(View.GONE);
		managerGameOperation.setVisibility(View.GONE);
		managerTask.setVisibility(View.GONE);
		managerTaskOperation.setVisibility(View.GONE);

		resultText.setVisibility(View.GONE);
		resultIcon.setVisibility(View.GONE);
		vsState.setVisibility(View.GONE);

		startTask.setVisibility(View.GONE);
		nextSet.setVisibility(View.GONE);

		waitTaskText.setVisibility(View.GONE);
		waitAnswerText.setVisibility(View.GONE);
		fulfillText.setVisibility(View.GONE);
		ll_chat_task_fulfill.setVisibility(View.GONE);
		ll_chat_task.setVisibility(View.GONE);

		// Task statuses show the task area: WAIT_ANSWER shows only the waiting text, while FULFIL
		// shows the task row and the complete button.
		if (GameData.GameStatus.WAIT_ANSWER == status
				|| GameData.GameStatus.FULFIL == status) {
			managerTask.setVisibility(View.VISIBLE);
			managerTaskOperation.setVisibility(View.VISIBLE);
			if (GameData.GameStatus.WAIT_ANSWER == status) {
				waitAnswerText.setVisibility(View.VISIBLE);
			} else {
				ll_chat_task.setVisibility(View.VISIBLE);
				ll_chat_task_fulfill.setVisibility(View.VISIBLE);
				fulfillText.setVisibility(View.VISIBLE);
			}
		} else {

			// Outside the task statuses the reward flower view is always hidden.
			award_flower_view.setVisibility(View.GONE);

			managerGameResult.setVisibility(View.VISIBLE);
			// DRAW, START and YOURTURN show VS, the result text and the action button. HISTURN
			// shows VS and the text without a button, so the player cannot act during the other
			// player's turn.
			if (GameData.GameStatus.DRAW == status
					|| GameData.GameStatus.HISTURN == status
					|| GameData.GameStatus.YOURTURN == status
					|| GameData.GameStatus.START == status) {
				vsState.setVisibility(View.VISIBLE);
				resultText.setVisibility(View.VISIBLE);

				if (GameData.GameStatus.DRAW == status
						|| GameData.GameStatus.START == status
						|| GameData.GameStatus.YOURTURN == status) {
					managerGameOperation.setVisibility(View.VISIBLE);
					nextSet.setVisibility(View.VISIBLE);
				}
			} else if (GameData.GameStatus.WIN == status
					|| GameData.GameStatus.LOSE == status
					|| GameData.GameStatus.READY == status) {
				managerGameOperation.setVisibility(View.VISIBLE);
				resultIcon.setVisibility(View.VISIBLE);
				resultText.setVisibility(View.VISIBLE);

				// LOSE shows the waiting-for-task text and also hides the decline row, which is
				// otherwise only hidden when fulfill redraws it.
				if (GameData.GameStatus.LOSE == status) {
					waitTaskText.setVisibility(View.VISIBLE);
					ll_chat_task.setVisibility(View.GONE);
					startTask.setVisibility(View.GONE);
					ll_chat_task_fulfill.setVisibility(View.GONE);
					ll_chat_task_not_fulfill.setVisibility(View.GONE);
				} else if (GameData.GameStatus.WIN == status) {
					startTask.setVisibility(View.VISIBLE);
				} else {
					// READY hides the icon again and shows VS with the start button, so the icon
					// that ready() picked from winRounds is not shown.
					resultIcon.setVisibility(View.GONE);
					vsState.setVisibility(View.VISIBLE);
					nextSet.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/** 展示对战双方 */
	private void freshState(PlayingGameData data) {

		// A missing game or config leaves both state areas exactly as they were drawn last.
		if (data == null || data.game == null || data.config == null)
			return;

		friendAreaBg
				.setBackgroundResource(R.drawable.purple_small_radiu);

		friendStateIcon.setVisibility(View.GONE);
		selfStateIcon.setVisibility(View.GONE);

		DisplayContentData yourDisplayData = data.game.yourDisplay;
		DisplayContentData anotherDisplayData = data.game.anotherDisplay;

		// The friend's display is handled inside this block, so it is redrawn only when your own
		// display is also present.
		if (yourDisplayData != null) {
			selfState.setVisibility(View.GONE);
			selfStateIcon.setVisibility(View.GONE);
			selfStateIcon.setImageBitmap(null);
			if ("image".equals(yourDisplayData.type)) {
				// The size is read from the view as it is now; before layout, width and height can
				// still be 0.
				ImageLoaderUtils.displayImageView(selfStateIcon, yourDisplayData.content, selfStateIcon.getWidth(), selfStateIcon.getHeight(), 10, ImageLoaderUtils.ImageShape.boundedRectangle);
				selfStateIcon.setVisibility(View.VISIBLE);
			} else
				displayText(selfState, yourDisplayData.content);

			// The friend's move is drawn as an image or styled text the same way as your own. For
			// a text move its TextView is made visible, and the icon is cleared beforehand so an
			// old image does not remain.
			if (anotherDisplayData != null) {
				friendState.setVisibility(View.GONE);
				friendStateIcon.setVisibility(View.GONE);

				friendStateIcon.setImageBitmap(null);

				if ("image".equals(anotherDisplayData.type)) {
					ImageLoaderUtils.displayImageView(friendStateIcon, anotherDisplayData.content, friendStateIcon.getWidth(), friendStateIcon.getHeight(), 10, ImageLoaderUtils.ImageShape.boundedRectangle);

					friendStateIcon.setVisibility(View.VISIBLE);
				} else {
					displayText(friendState, anotherDisplayData.content);
					friendState.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/** 展示文字 */
	private void displayText(TextView tv, String content) {
		String str = null;
		String endStr = null;

		if(content != null) {
			// Content of two or more characters is split when the last character is not a digit:
			// "12点" becomes "12" plus unit "点", while "15" stays whole. A single character is
			// never split, and null content draws nothing.
			if (content.length() >= 2) {
				endStr = content.substring(content.length() - 1, content.length());
				if (StringUtil.isNumeric(endStr)) {
					str = content;
					endStr = null;
				} else {
					str = content.substring(0, content.length() - 1);
				}
			} else {
				str = content;
			}
		}

		if (str != null) {
			int style;
			int endStrSte = 0;

			if (endStr != null) {
				endStrSte = R.style.game_result_unit_style;
			}

			// The main part's length picks the style: 1 gets style1, 2 or 3 get style2, 4 gets
			// style3, 5 gets style4, and longer gets style6. For example, "12点" uses style2 for
			// "12".
			if (str.length() == 1) {
				style = R.style.game_result_style1;
			} else if (str.length() == 2) {
				style = R.style.game_result_style2;
			} else if (str.length() == 3) {
				style = R.style.game_result_style2;
			} else if (str.length() == 4) {
				style = R.style.game_result_style3;
			} else if (str.length() == 5) {
				style = R.style.game_result_style4;
			} else {
				style = R.style.game_result_style6;
			}

			// The span is built on the full content so the unit keeps its place. It covers 0 to
			// str.length(), and the unit span covers the rest, e.g. 2–3 for "12点".
			SpannableString styledText = new SpannableString(content);
			Context context = getContext();
			if (context!=null) {
				styledText.setSpan(
						new TextAppearanceSpan(context, style), 0,
						str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The unit span is added only when a non-digit trailing unit was split off.
				if (endStrSte > 0) {
					styledText.setSpan(
							new TextAppearanceSpan(context,
									endStrSte), str.length(),
							content.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				tv.setText(styledText, TextView.BufferType.SPANNABLE);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 弹出放弃任务的提示对话框
	 */
	void showIgnoreTaskDialog() {
		final MenuItemFragment reason_fragment=MenuItemFragment.newInstance("请说明不完成当前任务原因",getResources().getStringArray(R.array.select_ignore_menus));
		reason_fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
			@Override
			public void clickItem(int index) {
				// Indexes 0–4 map to fixed reasons; any other index keeps the empty string.
				String reason="";

				if (index==0){
					reason="太黄太暴力";
				}else if (index==1){
					reason="心情不好不想回答";
				}else if (index==2) {
					reason="有伤大雅";
				}else if (index==3){
					reason="这种问题正常人不会问";
				}else if (index==4){
					reason="太难了，完成不了";
				}

				// The menu is dismissed before the request starts, so the request runs whether or
				// not it succeeds.
				reason_fragment.dismiss();

				// reason is never null here, so every tap sends an ignore request, and an
				// unmatched index sends the empty string.
				if (reason!=null){
					final IgnoreTaskAction ignoreTaskAction = new IgnoreTaskAction(currentGameId, reason);
					ignoreTaskAction.setCallback(new BaseAction.Callback() {
						@Override
						public void onReturn(BaseAction action) {
							// The result is drawn without checking success; displayGame does
							// nothing when the returned data is null.
							PlayingGameData playingGameData = ignoreTaskAction.getData(PlayingGameData.class);
							ChatGameFragment.this.displayGame(playingGameData);

						}
					}).enquene(null);
				}

			}
		});
		showFrgmtDlg(reason_fragment);
	}

	private String parseTaskLevel(String level) {
		String taskLevel;

		// Levels "1" to "4" map to their string resources, and anything else, including null, gets
		// the user-written label.
		if ("1".equals(level)) {
			taskLevel = getString(R.string.task_level_1);
		} else if ("2".equals(level)) {
			taskLevel = getString(R.string.task_level_2);
		} else if ("3".equals(level)) {
			taskLevel = getString(R.string.task_level_3);
		} else if ("4".equals(level)) {
			taskLevel = getString(R.string.task_level_4);
		} else {
			taskLevel = getString(R.string.task_level_user_write);
		}
		// The label is wrapped in # on both sides, e.g. level "2" yields "#" + task_level_2 + "#".
		return "#"+taskLevel+"#";
	}

}
