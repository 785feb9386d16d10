/*
 * Shows a pull-to-refresh, paged list of arenas and keeps each row's images and status up to date.
 * onCreateView wires the views, a ListLoadHelper, the swipe layout and the adapter, then starts
 * the first load. loadArenas builds a QueryAllArenasAction from pageIndex and pageSize and hands
 * it to callback objects given this fragment, with the shared loading flag blocking overlapping
 * queries. The adapter reads the arenas list, and the idle flag set through beIdle decides whether
 * images are fetched or a gray placeholder is shown. An event carrying an ArenaDetailData updates
 * the status of the matching row.
 */
package com.evranor.icebreaker.view.arena;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.arena.QueryAllArenasAction;
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;
import com.evranor.icebreaker.util.ListLoadHelper;
import com.evranor.icebreaker.util.ScreenUtils;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.util.DisplayUtils;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.ImageLoaderUtils.ImageShape;
import com.sylarix.common.util.LogUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ArenaFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ListLoadHelper.ListIdleListener {
	/**
	 * Log tag for the message written when a row is bound while the list is not idle.
	 */
	private final String tag = ArenaFragment.class.getSimpleName();
	ImageView attendIcon;
	TextView attendArena;
	TextView attendButton;
	
	SwipeRefreshLayout swipeRefresh;
	private ListView listView;
	ListLoadHelper loader;
	ArenaAdapter adapter;
	
	/**
	 * Zero-based page number; the query offset is pageIndex * pageSize, and a fresh load puts it
	 * back to 0.
	 */
	int pageIndex = 0;
	int pageSize = 8;
	/**
	 * Guards against overlapping queries: while true, both loadArenas and onRefresh start nothing
	 * new.
	 */
	boolean loading = false;
	boolean finished = false;
	
	List<ArenaDetailData> arenas = new ArrayList<ArenaDetailData>();
	/**
	 * False while beIdle reports the list as busy; getView then shows placeholders instead of
	 * fetching images.
	 */
	boolean idle = true;
	
	/**
	 * One listener shared by all rows; getView puts each row's ArenaDetailData in the row view's
	 * tag before attaching it.
	 */
	private View.OnClickListener itemClickListener = new ArenaItemClickListener(this);
		
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.arena_list_layout, container, false);
		attendIcon = (ImageView)view.findViewById(R.id.arena_list_attend_icon);
		attendArena = (TextView)view.findViewById(R.id.arena_list_attend_arena);
		attendButton = (TextView)view.findViewById(R.id.arena_list_attend_arena_btn);
		
		attendButton.setOnClickListener(new AttendClickListener(this));
		listView = (ListView)view.findViewById(R.id.refresh_list);
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(0x00000000));
		// This fragment is passed as the helper's ListIdleListener, the interface behind the
		// refresh(boolean) and beIdle(boolean) overrides below.
		loader = new ListLoadHelper(getActivity(), listView, this);
		
		//刷新
		swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.refresh_list_swip);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(android.R.color.white, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
		
		//设置listAdapter
		adapter = new ArenaAdapter();
		listView.setAdapter(adapter);
		
		//加载数据
		loadArenas(true, true);
		return view;
	}
	
	/**
	 * isFresh restarts from page 0 and resets the loader first; otherwise the current pageIndex is
	 * requested. Returns at once while a query is marked as loading.
	 */
	private void loadArenas(boolean isFresh, boolean showProgress) {
		if (loading) {
			return;
		}
		if (isFresh) {
			pageIndex = 0;
			loader.reset(true);
		}
		loading = true;
		// For example, page 2 with size 8 requests 8 arenas starting at offset 16.
		QueryAllArenasAction action = new QueryAllArenasAction(pageIndex * pageSize, pageSize);
		action.setCallback(new ArenaListCallback(this));
		// The hosting activity is cast to UiActivity, so this fragment must be attached to one.
		action.setCallback(new ArenaQueryCallback(this, action, isFresh)).setShowProgress(showProgress).enquene((UiActivity)getActivity());
	}
	
	@Override
	public void refresh(boolean up) {
		loadArenas(false, false);
	}
	
	@Override
	public void beIdle(boolean idle) {
		this.idle = idle;
		// Becoming idle rebinds the visible rows so that images skipped while scrolling are loaded
		// now.
		if (idle && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh() {
		// A pull during a running query would be ignored by loadArenas, so the spinner is stopped
		// here instead.
		if (loading) {
			swipeRefresh.setRefreshing(false);
		} else {
			loadArenas(true, false);
		}
	}
	
	// Maps an arena status to the result label shown on the list item
	public static String getStatusText(String status){
		// A status that is empty, null or matches none of the three ArenaState codes yields an
		// empty string, which the adapters treat as no result to show.
		String result = "";
		if (!TextUtils.isEmpty(status)) {
			if (status.equals(ArenaDetailActivity.ArenaState.FAIL.code)) {
				result = "";
			} 
			else if (status.equals(ArenaDetailActivity.ArenaState.WIN.code)) {
				result = "";
			} 
			else if (status.equals(ArenaDetailActivity.ArenaState.FINISH.code)) {
				result = "";
			}
		}
		return result;
	}
	
	@Subscribe
    public void onEventMainThread(ArenaDetailData data) {
		// Copies only the status of the first arena with the same id; an unknown id changes
		// nothing.
		for (int i = 0; i < arenas.size(); i++) {
			ArenaDetailData ad = arenas.get(i);
			if (!data.id.equals(ad.id)) {
				continue;
			}
			ad.status = data.status;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
    }

	class ArenaAdapter extends BaseAdapter {

		@Override
		public Object getItem(int index) {
			return getArena(index);
		}

		@Override
		public int getCount() {
			return ArenaFragment.this.arenas != null ? ArenaFragment.this.arenas.size() : 0;
		}
		
		public ArenaDetailData getArena(int index) {
			return ArenaFragment.this.arenas.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			// Row views are recycled, so every field below is rewritten on each bind, and image
			// tags record what a recycled view already shows.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.arean_list_item_layout, parent, false);
			}
			ImageView arenaIcon = (ImageView)view.findViewById(R.id.arena_list_item_icon);
			ImageView avatarIcon = (ImageView)view.findViewById(R.id.arena_list_item_game_icon);
			TextView taskType = (TextView)view.findViewById(R.id.arena_list_item_task_type);
			TextView taskDesc = (TextView)view.findViewById(R.id.arena_list_item_task_desc);
			TextView taskResult = (TextView)view.findViewById(R.id.arena_list_item_task_result);
			LinearLayout memberList = (LinearLayout)view.findViewById(R.id.arena_list_item_member_list);
			TextView memberDesc = (TextView)view.findViewById(R.id.arena_list_item_member_desc);
			
			RelativeLayout arena_layout = (RelativeLayout)view.findViewById(R.id.arean_layout_id);
			int screenWidth = ScreenUtils.getScreenWidth(getContext());
			ViewGroup.LayoutParams layoutParams = arena_layout.getLayoutParams();
			// Each card is made half the screen width tall, e.g. 540 px on a 1080 px wide screen.
			layoutParams.height = screenWidth/2;
			arena_layout.setLayoutParams(layoutParams);
			
			ArenaDetailData item = getArena(index);
			if (item != null) {
				if (idle) {
					if (!TextUtils.isEmpty(item.cover)) {
						// The tag holds the cover URL last loaded into this ImageView; when it
						// equals the new cover the reload is skipped.
						String tag = arenaIcon.getTag() == null ? null : (String)arenaIcon.getTag();
						if (!item.cover.equals(tag)) {
							ImageLoaderUtils.displayImage(arenaIcon, item.cover, arenaIcon.getWidth(), arenaIcon.getHeight(), 0, ImageShape.rectangle);
							arenaIcon.setTag(item.cover);
						}
					} else {
						arenaIcon.setImageResource(R.drawable.gray_bg);
						arenaIcon.setTag(null);
					}
				} else {
					LogUtils.log(tag, "idle is false");
					// While scrolling, a view showing another cover gets the gray placeholder and
					// a cleared tag, so the next idle bind loads the right image; a view already
					// showing this cover keeps it.
					if (!TextUtils.isEmpty(item.cover)) {
						String tag = arenaIcon.getTag() == null ? null : (String)arenaIcon.getTag();
						if (!item.cover.equals(tag)) {
							arenaIcon.setImageResource(R.drawable.gray_bg);
							arenaIcon.setTag(null);
						}
					} else {
						arenaIcon.setImageResource(R.drawable.gray_bg);
						arenaIcon.setTag(null);
					}
				}
				if (item != null && item.config != null) {
					if (idle && (TextUtils.isEmpty(item.cover) || !item.cover.equals(avatarIcon.getTag()))) {
						avatarIcon.setTag(item.cover);
						ImageLoaderUtils.displayImage(avatarIcon, item.config.getIcon(), avatarIcon.getWidth(), avatarIcon.getHeight(), 0, ImageShape.circle);
					}
				}
				
				String typeDesc = "";
				if (item.type.equals("image")) {
					typeDesc = "";
				} else if (item.type.equals("audio")) {
					typeDesc = "";
				}
				taskType.setText(getResources().getString(R.string.arena_list_item_task_type, typeDesc));
				taskDesc.setText(item.slogan);
				
				String resultss = null;
				if (item.config != null) {
					// Without a config the label stays null, and TextUtils.isEmpty treats null as
					// empty, so the result is hidden unless the isClose branch applies.
					resultss = ArenaFragment.getStatusText(item.status);
				} 
				if (item.isClose.equals("")) {
					taskResult.setText("");
					taskResult.setVisibility(View.VISIBLE);
				}
				else {
					if (!TextUtils.isEmpty(resultss)) {
						taskResult.setText(resultss);
						taskResult.setVisibility(View.VISIBLE);	
					} else {
						taskResult.setVisibility(View.GONE);
					}
				}

		        // A missing challenge count is shown as 0.
		        int challengesNum = item.challengeCnt != null ? item.challengeCnt : 0;
				memberDesc.setText(getString(R.string.arena_list_item_task_members, String.valueOf(challengesNum)));
				showMemberAvatars(memberList, item.lastChallengers);
			}
			view.setTag(item);
			view.setOnClickListener(itemClickListener);
			return view;
		}
		
		/**
		 * Shows recent challengers in a row of six 30dp circular slots, created on the first bind
		 * of a container and reused afterwards; a null list hides the whole row.
		 */
		private void showMemberAvatars(LinearLayout container, List<SimpleUserProfileData> members) {
			if (members == null) {
				container.setVisibility(View.GONE);
				return;
			}
			container.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			
			if (container.getChildCount() == 0) {
				int count = 6;
				
				for (int i = 0; i < count; i++) {
					ImageView myIconView = new ImageView(getActivity());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30));
					params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
					// Only the first slot sits flush left; the others are spaced 6dp apart.
					if (i == 0) {
						params.leftMargin = 0;
					} else {
						params.leftMargin = DisplayUtils.dp2px(6);
					}
					container.addView(myIconView, params);
				}
			}

			// Clamped to the six slots; e.g. 8 members fill slots 0 to 5, while 3 members fill
			// slots 0 to 2 and leave index at 3.
			int count = members.size() > 6 ? 6 : members.size();
			int index = 0;
			for (; index < count; index++) {
				ImageView iconView = (ImageView)container.getChildAt(index);
				iconView.setVisibility(View.VISIBLE);
				// A slot's tag is the avatar URL it shows, so an unchanged avatar is not reloaded;
				// a new one is fetched only when idle and the URL is non-empty.
				if (iconView.getTag() == null || !((String)iconView.getTag()).equals(members.get(index).getAvatar())) {
					SimpleUserProfileData member = members.get(index);
					if (member != null && idle && !TextUtils.isEmpty(member.getAvatar())) {
						iconView.setTag(member.getAvatar());
						ImageLoaderUtils.displayImage(iconView, member.getAvatar(), DisplayUtils.dp2px(30), DisplayUtils.dp2px(30), 0, ImageShape.circle);
					}
				}
			}
			// with exactly five members the sixth slot shows the "more" icon
			if (index == 5) {
				ImageView moreView = (ImageView)container.getChildAt(index);
				moreView.setImageResource(R.drawable.arena_more);
				moreView.setVisibility(View.VISIBLE);
				index++;
			}
			// Slots past the last one used are hidden; with 3 members, slots 3 to 5 go away.
			for (; index < 6; index++) {
				container.getChildAt(index).setVisibility(View.GONE);
			}			
		}
	}
	
	boolean paused = false;
}
