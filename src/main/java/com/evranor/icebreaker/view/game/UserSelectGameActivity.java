/*
 * Lets the user pick a game to play with another user whose profile arrives in SelectGameParam.
 * After the views are bound, it fetches the game configurations for the cid and fills the grid
 * through GameSelectAdapter. Tapping an unmasked tile moves the highlight there and remembers its
 * short name. Start sends a create-game request; on success, or when the server reports a game
 * already in progress, it posts a GameEvent and sends a game notification, then closes. Back
 * closes the screen, and the title avatar opens the other user's profile.
 */
package com.evranor.icebreaker.view.game;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.GameEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.SelectGameParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.game.CreateGameAction;
import com.evranor.icebreaker.remote.action.game.GetAllGameConfigAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.game.AllGameData;
import com.evranor.icebreaker.remote.data.game.GameConfigData;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * AndroidAnnotations applies this layout and window feature and injects the annotated views and
 * fragment in a generated subclass, so those fields are usable from initView onward.
 */
@EActivity(R.layout.activity_select_game_layout)
@WindowFeature({  Window.FEATURE_NO_TITLE })
public class UserSelectGameActivity extends BaseActivity {

	@FragmentById(R.id.select_game_title_fragment)
	TextTitleFragment titleFragment;
	
	@ViewById(R.id.game_rule)
    TextView game_rule;
	
	@ViewById(R.id.select_game_zone)
	GridView select_game_zone;
	
	@ViewById(R.id.select_game_back)
    TextView select_game_back;
	
	@ViewById(R.id.select_game_start)
    TextView select_game_start;
	
	// Read in onCreate, before initView runs. When it is null, initView skips the title setup and
	// getAllGame returns at once.
	private SelectGameParam selectGameParam;
	
	private List<GameConfigData> gameList;
	
	private GameSelectAdapter gameAdapter;
	private String selectedGame;

	// Copied from the parameters; when true, backing out also posts the event that ends the chat.
	private boolean first;
	
	@AfterViews
	void initView(){
		game_rule.setOnClickListener(gameRuleListener);
		select_game_start.setOnClickListener(selectListener);
		select_game_back.setOnClickListener(backListener);
		titleFragment.getLeft().setOnClickListener(backListener);
		if (selectGameParam != null && selectGameParam.profile != null) {
			first = selectGameParam.first;
			titleFragment.setTitleLabel(selectGameParam.profile.getNickName());
			titleFragment.setRightIconByUrl(selectGameParam.profile.getAvatar());
			// The user id travels in the view tag, and iconListener reads it back as a Long.
			titleFragment.getRight().setTag(selectGameParam.profile.getUserId());
			titleFragment.getRight().setOnClickListener(iconListener);
		}
		getAllGame();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectGameParam = getParam(SelectGameParam.class);
	}
	
	private void getAllGame(){
		if (selectGameParam == null) {
			return;
		}
		// The adapter and item listener are set only after a successful response with data; until
		// then the grid is empty and taps do nothing.
		final GetAllGameConfigAction getAllGameConfigAction=new GetAllGameConfigAction(selectGameParam.cid);
		getAllGameConfigAction.setCallback( new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				
				if(action.isSuccess()){
					AllGameData allGameData = getAllGameConfigAction.getData(AllGameData.class);
					if(allGameData!=null){
						gameList = allGameData.configs;
						gameAdapter = new GameSelectAdapter(UserSelectGameActivity.this, gameList);
						select_game_zone.setAdapter(gameAdapter);
						select_game_zone.setOnItemClickListener(selectGameListener);
					}
				}
				
			}
		}).enquene(this);
	}
	// Position of the highlighted tile, -1 before any selection.
	int lastPosition = -1;
	private AdapterView.OnItemClickListener selectGameListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Map<Integer, GameSelectAdapter.GameItemHolder> map = gameAdapter.map;
			// Masked tiles are unplayable games and cannot be selected. The holders come from the
			// adapter's map, so getView must already have run for both position and lastPosition.
			if(map.get(position).selectGameMask.getVisibility()==View.GONE){

					if(lastPosition!=-1){
						map.get(lastPosition).gameSelect.setVisibility(View.GONE);
					}
					map.get(position).gameSelect.setVisibility(View.VISIBLE);
					gameAdapter.notifyDataSetChanged();
				
				lastPosition = position;
				// The short name is what CreateGameAction sends when Start is tapped.
				selectedGame = gameList.get(position).getShortName();
			}

		}
		
	};
	
	private View.OnClickListener gameRuleListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			FlowController.launchPage(UserSelectGameActivity.this, ActivityType.game_rule, null);
		}
	};
	
	private View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			// finish runs first. The ActivityType.single_chat post happens only when first is set.
			if (first) {
				//结束这个聊天
				EventBus.getDefault().post(ActivityType.single_chat);
			}
		}
	};
	
	public View.OnClickListener selectListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Nothing happens without a cid; a missing selection only shows a hint toast.
			if (selectGameParam != null && !StringUtil.isEmpty(selectGameParam.cid)) {
				if (StringUtil.isEmpty(selectedGame)) {
					CustomedToast.info("请选择游戏哦");
					return;
				}

				final CreateGameAction createGameAction = new CreateGameAction(selectGameParam.cid, selectedGame);
				createGameAction.setCallback(new BaseAction.Callback() {
					@Override
					public void onReturn(BaseAction action) {
						// Success and the YOU_ARE_PLAYING_GAME status post the same GameEvent. The
						// notification is sent only when the profile and the returned data are
						// both present.
						if (action.isSuccess()) {
							PlayingGameData data = createGameAction.getData(PlayingGameData.class);
							GameEvent event = new GameEvent(selectGameParam.profile, data, selectGameParam.cid);
							EventBus.getDefault().post(event);
							if (selectGameParam != null && selectGameParam.profile != null && data != null) {
								SendMessageImpl.getInstance().sendGameNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()),
										String.valueOf(selectGameParam.profile.openId), selectGameParam.cid,
										data.game, data.opValue);
							}
						} else if (action.getDataWrapper() != null && "YOU_ARE_PLAYING_GAME".equals(action.getDataWrapper().status)) {
							CustomedToast.info("对方已经开始了游戏");
							PlayingGameData data = createGameAction.getData(PlayingGameData.class);
							GameEvent event = new GameEvent(selectGameParam.profile, data, selectGameParam.cid);
							EventBus.getDefault().post(event);
							if (selectGameParam != null && selectGameParam.profile != null && data != null) {
								SendMessageImpl.getInstance().sendGameNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()),
										String.valueOf(selectGameParam.profile.openId), selectGameParam.cid,
										data.game, data.opValue);
							}
						}
						// The screen closes after any response, including other failures.
						finish();
					}
				}).enquene(UserSelectGameActivity.this);
			}
		}
	};
	
	private View.OnClickListener iconListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reads the id stored by initView; a null id skips the profile lookup.
			Long userId = (Long)v.getTag();
			
			if (userId != null) {
				final QueryProfileAction queryProfileAction = new QueryProfileAction(userId);
				queryProfileAction.setCallback(new BaseAction.Callback() {

					@Override
					public void onReturn(BaseAction action) {
						// Only a successful query opens the detail page, marked as another user's
						// profile.
						if (action.isSuccess()) {
							UserProfileData data = queryProfileAction.getData(UserProfileData.class);
							ProfileDetailParam param = new ProfileDetailParam();
							param.setData(data);
							param.setIsSelf(false);
							FlowController.launchPage(UserSelectGameActivity.this, ActivityType.detail, param);
						}
					}
				}).enquene(UserSelectGameActivity.this);
			}
		}
	};

	@Override
	public ActivityType getType() {
		return ActivityType.select_game;
	}
}
