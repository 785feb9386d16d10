/*
 * Shows a paged list of arenas fetched with QueryMyArenasAction. onCreate builds the list, adapter
 * and title, then starts a reset load. refresh sends the request, and its callback appends the
 * results to the shared arenas list, advances the page counter and notifies ArenaAdapter, which
 * binds every row from that list. ListLoadHelper reports scroll idleness through beIdle, and the
 * visible flag it sets decides whether getView starts image loads.
 */
package com.evranor.icebreaker.view.arena;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.arena.QueryMyArenasAction;
import com.evranor.icebreaker.remote.callback.arena.QueryArenaCallback;
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;
import com.evranor.icebreaker.util.ListLoadHelper;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.remote.ActionCallback;
import com.sylarix.common.remote.IDInstruction;
import com.sylarix.common.util.DisplayUtils;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.SylarixToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyArenasActivity extends BaseActivity implements ListLoadHelper.ListIdleListener{
	TextTitleFragment titleFragment;
	ListView listView;
	ArenaAdapter adapter;
	// 是否正在向服务器发送请求
	boolean loading = false;
	// 是否有更多信息
	boolean hasMore = true;
	// 当前页
	int offset = 0;
	// 每页最大数量
	int pageSize = 5;
	// 活动集合数据
	List<ArenaDetailData> arenas = new ArrayList<>();
	// list刷新辅助
	ListLoadHelper listRefresher;
	// 列表是否空闲，空闲时才加载图片
	boolean visible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_list_layout);

		// 初始化ListView和其适配器
		listView = (ListView) findViewById(R.id.simple_list);
		listView.setVisibility(View.VISIBLE);
		// The helper gets this activity as its idle listener, so its idle reports reach beIdle; it
		// also owns the refreshing indicator that refresh turns on and off.
		listRefresher = new ListLoadHelper(this, listView, this);
		adapter = new ArenaAdapter();
		listView.setAdapter(adapter);

		// 初始化标题
		titleFragment = (TextTitleFragment) getSupportFragmentManager()
				.findFragmentById(R.id.simple_list_title);
		
		titleFragment.setTitleLabel("我参加的活动");
		
		// 首次加载
		refresh(true);
	}

	@Override
	public ActivityType getType() {
		return ActivityType.my_arenas;
	}

	// 刷新列表
	@Override
	public void refresh(final boolean isReset) {
		// A call while a request is in flight is dropped, not queued, so a load-more during a
		// reset does nothing; both callbacks clear loading.
		if (loading){
			return;
		}
		if (isReset) {
			listRefresher.setRefreshing(true);
		}
		loading = true;
		// offset counts pages already loaded, so the start index is offset times pageSize: after
		// the first reset load offset is 1 and the next call asks from item 5 for 5 items; a reset
		// always asks from 0.
		final QueryMyArenasAction action = new QueryMyArenasAction(
				"ALL", (isReset ? 0 : offset) * pageSize, pageSize);
		action.setCallback(
				new ActionCallback<QueryMyArenasAction, QueryArenaCallback>(this,action) {
					@Override
					protected void onSuccess(QueryArenaCallback result,
							IDInstruction cInstruction) {
						loading = false;
						// Old rows are cleared only when the reset reply arrives, so the list
						// keeps showing them while the request runs.
						if (isReset) {
							arenas.clear();
							offset = 0;
						}
						if (result.reallyTotal<=pageSize){
							hasMore = false;
						}else{
							hasMore = true;
						}
						arenas.addAll(result.arenas);
						// 加载完成
						adapter.notifyDataSetChanged();
						if (isReset) {
							listRefresher.setRefreshing(false);
						}
						// Counted after the append, so a reset load leaves offset at 1 and each
						// later successful load adds one page.
						offset += 1;
					}

					@Override
					protected void onFail(String code, String message,
							IDInstruction cInstruction) {
						loading = false;
						listRefresher.setRefreshing(false);
						SylarixToastUtil.show(message);
					}
				}).setShowProgress(isReset).enquene(this);
	}
	
	/**
	 * Every row shares this one listener; getView tags each row with its arena before attaching
	 * it.
	 */
	private View.OnClickListener itemClickListener = new ArenaItemClickListener(this);

	// 集合数据
	class ArenaAdapter extends BaseAdapter{

		private ArenaAdapter() {
		}

		@Override
		public Object getItem(int position) {
			return getArena(position);
		}

		@Override
		public int getCount() {
			return arenas != null ? arenas.size() : 0 ;
		}

		public ArenaDetailData getArena(int position) {
			return arenas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they change whenever the list is reset.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled views are reused as they are, so each field bound below must be set on
			// every call or the row would show a previous arena's data.
			if (view == null){
				view = LayoutInflater.from(MyArenasActivity.this).
						inflate(R.layout.arean_list_item_layout, parent, false);
			}
			
			ImageView icon = (ImageView) view.findViewById(R.id.arena_list_item_icon);
			ImageView gameIcon = (ImageView) view.findViewById(R.id.arena_list_item_game_icon);
			TextView taskType = (TextView) view.findViewById(R.id.arena_list_item_task_type);
			TextView taskDesc = (TextView) view.findViewById(R.id.arena_list_item_task_desc);
			TextView taskResult = (TextView) view.findViewById(R.id.arena_list_item_task_result);
			LinearLayout memberList = (LinearLayout) view.findViewById(R.id.arena_list_item_member_list);
			TextView memberDesc = (TextView) view.findViewById(R.id.arena_list_item_member_desc);
			
			ArenaDetailData arena = getArena(position);
			
			if(arena != null){
				// 加载封面图片
				icon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
				// The gray placeholder is set before this, so a recycled row does not keep the
				// previous cover when scrolling skips the load.
				if (arena != null) {
					// While the list scrolls, visible is false and no image request starts; beIdle
					// rebinds the rows once scrolling stops.
					if (visible) {
						ImageLoaderUtils.displayImage(icon, arena.cover,
								DisplayUtils.getScreenWidth(), (int) getResources()
										.getDimension(R.dimen.arena_list_item_icon_height), 0,
								ImageLoaderUtils.ImageShape.rectangle);
					}
				}

				if (arena != null && arena.config != null) {
					if (visible) {
						ImageLoaderUtils.displayImage(gameIcon, arena.config.getIcon(),
								gameIcon.getWidth(), gameIcon.getHeight(), 0,
								ImageLoaderUtils.ImageShape.circle);
					}
				}
				// Any type other than "image" or "audio" is shown as a text task.
				String typeString = "文字任务";
				if(arena.type.equals("image")){
					typeString = "图片任务";
				}else if(arena.type.equals("audio")){
					typeString = "语音任务";
				}
				taskType.setText(getResources().getString(R.string.arena_list_item_task_type, typeString));
				taskDesc.setText(arena.slogan);
				String resultText = ArenaFragment.getStatusText(arena.status);
				// A closed arena shows the ended label whatever its status; otherwise the status
				// text is shown, and the label is hidden when that text is empty.
				if(arena.isClose.equals("y")){
					taskResult.setText("已结束");
					taskResult.setVisibility(View.VISIBLE);	
				}else if(!TextUtils.isEmpty(resultText)){
					taskResult.setText(resultText);
					taskResult.setVisibility(View.VISIBLE);
				}else{
					taskResult.setVisibility(View.GONE);
				}
				
				memberDesc.setText(getString(R.string.arena_list_item_task_members,String.valueOf(arena.challengeCnt)));
				
				showMemberAvatars(memberList,arena.lastChallengers);
			}
			
			view.setTag(arena);
			view.setOnClickListener(itemClickListener);
			return view;
		}

		// 显示最近参与者的头像，最多6个
		private void showMemberAvatars(LinearLayout memberList,List<SimpleUserProfileData> lastChallengers){
			// A null list hides the avatar row, while an empty list leaves it visible with all six
			// slots hidden.
			if(lastChallengers == null){
				memberList.setVisibility(View.GONE);
			}else{
				memberList.setVisibility(View.VISIBLE);
				memberList.setVisibility(View.VISIBLE);
				// 动态填充布局
				if (memberList.getChildCount() == 0) {
					// The six ImageViews are built only once per row view; recycled rows keep
					// them, so later calls only change images and visibility.
					for (int i = 0; i < 6; i++) {
						ImageView imageView = new ImageView(MyArenasActivity.this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								DisplayUtils.dp2px(30), DisplayUtils.dp2px(30));
						lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
						if (i == 0) {
							//  第一次插入时不需要设置任何的左边距
							lp.leftMargin = 0;
						} else {
							// 将新插入的图片设置一个左边距
							lp.leftMargin = DisplayUtils.dp2px(6);
						}
						memberList.addView(imageView, lp);
					}
				}
				// 以最小数量的人员为基准进行赋值，超出数量使用限制数6
				int i;
				// At most six slots are filled: with three challengers slots 0 to 2 are bound here
				// and the loop below hides 3 to 5.
				for (i = 0; i < (lastChallengers.size() > 6 ? 6 : lastChallengers.size()); i++) {
					ImageView iv = (ImageView) memberList.getChildAt(i);
					iv.setVisibility(View.VISIBLE);
					// 如果view的tag和头像的地址一样直接跳过，避免重复加载
					if (iv.getTag() != null && ((String) iv.getTag()).equals(lastChallengers.get(i).getAvatar())) {
						continue;
					}
					// 设置默认图片
					iv.setImageResource(R.drawable.defaultavatar);
					SimpleUserProfileData user = lastChallengers.get(i);
					if (user != null) {
						if (visible == true) {
							// The URL becomes the tag only when a load really starts, so a slot
							// bound during scrolling is loaded again on the next bind.
							iv.setTag(user.getAvatar());
							ImageLoaderUtils.displayImage(iv, user.getAvatar(),
									DisplayUtils.dp2px(30), DisplayUtils.dp2px(30), 0,
									ImageLoaderUtils.ImageShape.circle);
						}
					}
				}
				// 隐藏未设置内容的view
				for(; i < 6 ;i++){
					ImageView iv = (ImageView) memberList.getChildAt(i);
					iv.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void beIdle(boolean isIdle) {
		// On becoming idle the adapter rebinds the rows on screen, so covers and avatars skipped
		// during scrolling now load.
		visible = isIdle;
		if(visible == true && adapter != null){
			adapter.notifyDataSetChanged();
		}
		
	}
}
