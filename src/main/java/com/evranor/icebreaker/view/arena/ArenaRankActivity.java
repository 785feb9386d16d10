/*
 * Lists the current user's arenas, queried with the "ALL" filter, twenty per page under a
 * TextTitleFragment title. onCreate wires the list, a ListLoadHelper and the adapter, then calls
 * refresh(true) for the first page. refresh builds a QueryMyArenasAction from pageIndex and
 * pageSize and hands it to a callback given this activity, with the loading flag blocking
 * overlapping queries. The adapter binds each ArenaDetailData much like the arena list, reusing
 * ArenaFragment.getStatusText for the result label, and the idle flag from beIdle decides whether
 * images are fetched.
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
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;
import com.evranor.icebreaker.util.ListLoadHelper;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.DisplayUtils;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.ImageLoaderUtils.ImageShape;

import java.util.ArrayList;
import java.util.List;

public class ArenaRankActivity extends BaseActivity implements ListLoadHelper.ListIdleListener {
	
	TextTitleFragment titleFragment;
	
	ListView listView;
	ListLoadHelper loader;
	ArenaRankAdapter adapter;
	boolean loading = false;
	boolean more = true;
	/**
	 * Zero-based page; a query asks for pageSize rows starting at pageIndex * pageSize, e.g. page
	 * 1 starts at offset 20.
	 */
	int pageIndex = 0;
	int pageSize = 20;
	
	List<ArenaDetailData> arenas = new ArrayList<ArenaDetailData>();
	/**
	 * Set by beIdle; while false, getView skips every image load.
	 */
	boolean idle = true;
	
	private View.OnClickListener itemClickListener = new ArenaRankItemClickListener(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_list_layout);
		
		listView = (ListView)findViewById(R.id.simple_list);
		listView.setVisibility(View.VISIBLE);
		loader = new ListLoadHelper(this, listView, this);
		
		adapter = new ArenaRankAdapter();
		listView.setAdapter(adapter);
		
		titleFragment = (TextTitleFragment)this.getSupportFragmentManager().findFragmentById(R.id.simple_list_title);
		titleFragment.setTitleLabel("");
		
		refresh(true);
	}
	
	@Override
	public ActivityType getType() {
		return ActivityType.my_arenas;
	}
	
	@Override
	public void refresh(boolean up) {
		if (loading) {
			return;
		}
		if (up) {
			pageIndex = 0;
			loader.reset(true);
		}
		// Set before enqueueing so that calls arriving while this query runs return at the guard
		// above.
		loading = true;
		
		QueryMyArenasAction action = new QueryMyArenasAction("ALL", pageIndex*pageSize, pageSize);
		action.setCallback(new ArenaRankQueryCallback(this, action, up)).setShowProgress(up).enquene(this);
	}
	
	@Override
	public void beIdle(boolean idle) {
		this.idle = idle;
		// Rebinding on idle lets the rows load the images skipped during scrolling.
		if (idle && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	class ArenaRankAdapter extends BaseAdapter {

		@Override
		public Object getItem(int index) {
			return getArena(index);
		}

		@Override
		public int getCount() {
			return ArenaRankActivity.this.arenas != null ? ArenaRankActivity.this.arenas.size() : 0;
		}
		
		public ArenaDetailData getArena(int index) {
			return ArenaRankActivity.this.arenas.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(ArenaRankActivity.this).inflate(R.layout.arean_list_item_layout, parent, false);
			}
			ImageView arenaIcon = (ImageView)view.findViewById(R.id.arena_list_item_icon);
			ImageView avatarIcon = (ImageView)view.findViewById(R.id.arena_list_item_game_icon);
			TextView taskType = (TextView)view.findViewById(R.id.arena_list_item_task_type);
			TextView taskDesc = (TextView)view.findViewById(R.id.arena_list_item_task_desc);
			TextView taskResult = (TextView)view.findViewById(R.id.arena_list_item_task_result);
			LinearLayout memberList = (LinearLayout)view.findViewById(R.id.arena_list_item_member_list);
			TextView memberDesc = (TextView)view.findViewById(R.id.arena_list_item_member_desc);
			
			ArenaDetailData item = getArena(index);
			if (item != null) {
				// There is no URL tag check here: the cover is reset to the gray color on every
				// bind and, when idle, fetched again at screen width by the
				// arena_list_item_icon_height dimension.
				arenaIcon.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
				if (item != null && idle) {
					ImageLoaderUtils.displayImage(arenaIcon, item.cover, DisplayUtils.getScreenWidth(), (int)ArenaRankActivity.this.getResources().getDimension(R.dimen.arena_list_item_icon_height), 0, ImageShape.rectangle);
				}
				if (item != null && item.config != null) {
					if (idle) {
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
				
				// The label is computed whether or not the arena has a config; an empty label
				// hides the result view unless the isClose branch applies.
				String result = ArenaFragment.getStatusText(item.status);
				if (item.isClose.equals("")) {
					taskResult.setText("");
					taskResult.setVisibility(View.VISIBLE);
				}
				else {
					if (!TextUtils.isEmpty(result)) {
						taskResult.setText(result);
						taskResult.setVisibility(View.VISIBLE);	
					} else {
						taskResult.setVisibility(View.GONE);
					}
				}

				memberDesc.setText(getString(R.string.arena_list_item_task_members, String.valueOf(item.challengeCnt)));
				showMemberAvatars(memberList, item.lastChallengers);
			}
			
			view.setTag(item);
			view.setOnClickListener(itemClickListener);
			return view;
		}
		
		/**
		 * Same six-slot challenger row as in ArenaFragment, but with no "more" slot: up to six
		 * avatars are shown and the remaining slots are hidden.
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
					ImageView myIconView = new ImageView(ArenaRankActivity.this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30));
					params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
					if (i == 0) {
						params.leftMargin = 0;
					} else {
						params.leftMargin = DisplayUtils.dp2px(6);
					}
					container.addView(myIconView, params);
				}
			}

			int count = members.size() > 6 ? 6 : members.size();
			int index = 0;
			for (; index < count; index++) {
				ImageView iconView = (ImageView)container.getChildAt(index);
				iconView.setVisibility(View.VISIBLE);
				// an avatar already shown in this slot is left as it is
				if (iconView.getTag() == null || !((String)iconView.getTag()).equals(members.get(index).getAvatar())) {
					// A changed slot first shows the default avatar, so a recycled view does not
					// keep another member's picture while the new one loads or while the list
					// scrolls.
					iconView.setImageResource(R.drawable.defaultavatar);
					SimpleUserProfileData member = members.get(index);
					if (member != null && idle) {
						iconView.setTag(member.getAvatar());
						ImageLoaderUtils.displayImage(iconView, member.getAvatar(), DisplayUtils.dp2px(30), DisplayUtils.dp2px(30), 0, ImageShape.circle);
					}
				}
			}
			// Hides the unused slots; e.g. 2 members leave slots 2 to 5 hidden, while 6 or more
			// use every slot.
			for (; index < 6; index++) {
				container.getChildAt(index).setVisibility(View.GONE);
			}
		}
	}
}
