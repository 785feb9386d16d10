/*
 * Shows a paged, pull-to-refresh list of hearts fetched with QueryHeartsAction. Each row shows
 * sender, receiver, gift, message, wish state, up to five follower avatars and up to three
 * comments. loadData is the only fetch path: onCreateView and the swipe gesture call it with
 * isStart true to replace the list from offset 0, and the footer's refresh callback calls it with
 * false to append the next page. Its callback fills listData, which the row adapter reads
 * directly, and then calls notifyDataSetChanged. Taps on the wish area, the avatars and the row
 * itself lead to a follow request, a profile query or the heart detail page.
 */
package com.evranor.icebreaker.view.arena;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.HeartDetailParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.heart.FollowHeartAction;
import com.evranor.icebreaker.remote.action.heart.QueryHeartsAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.base.BaseAction.Callback;
import com.evranor.icebreaker.remote.data.heart.CommentData;
import com.evranor.icebreaker.remote.data.heart.HeartData;
import com.evranor.icebreaker.remote.data.heart.HeartListData;
import com.evranor.icebreaker.remote.data.user.SimpleUserProfileData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.util.ListFooterUtil.ListFooterCallback;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.heart.ListViewForListView;
import com.evranor.icebreaker.view.hunt.TimeUtils;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the swipe listener and as the footer's callback, so both gestures end in loadData with
 * different isStart values.
 */
public class SendHeartFragment extends BaseFragment implements OnRefreshListener, ListFooterCallback {

	private ListView listview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SendHreatAdapter adapter;
	private ListFooterUtil footerUtil;
	/**
	 * Counts pages already loaded; the next append asks for offset page * pageSize. For example,
	 * after three successful loads page is 3, so the next request starts at 30.
	 */
	private int page = 0;
	private int pageSize = 10;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_heart, container,
				false);
		listview = (ListView) view.findViewById(R.id.refresh_list);
		// A ColorDrawable of color 0 is fully transparent, so pressed rows show no selector
		// highlight.
		listview.setSelector(new ColorDrawable(0));
		// The footer must exist before loadData(true) below, because a start load calls
		// showFooterView on it.
		footerUtil = new ListFooterUtil(getActivity(), listview, this);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.refresh_list_swip);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout
		.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		adapter = new SendHreatAdapter(getActivity());
		listview.setAdapter(adapter);
		// Created before the first getView, because rows with comments clear and refill this list
		// while binding.
		listCommentData = new ArrayList<CommentData>();
		loadData(true);
		return view;
	}

	/**
	 * beRefreshing blocks a second request while one is pending. queryAllData becomes true once a
	 * page shorter than pageSize arrives.
	 */
	boolean beRefreshing = false;
	boolean queryAllData = false;

	/**
	 * isStart picks between reloading from the first page (clearing old rows) and appending the
	 * next page. Calls made while a request is pending are dropped, not queued.
	 */
	private void loadData(final boolean isStart) {
		if (!beRefreshing) {
			if (isStart) {
				footerUtil.showFooterView(true);
			}
			beRefreshing = true;
			// A start load always asks for offset 0; an append asks for page * pageSize, e.g. page
			// 2 with pageSize 10 gives offset 20 and count 10.
			final QueryHeartsAction itemAction = new QueryHeartsAction((isStart ? 0 : page) * pageSize, pageSize);
			itemAction.setCallback(new Callback() {

				@Override
				public void onReturn(BaseAction action) {
					// Both flags are reset on every return, failures included, so a failed request
					// does not leave later loads blocked.
					swipeRefreshLayout.setRefreshing(false);
					beRefreshing = false;
					if (action.isSuccess()) {
						HeartListData data = itemAction
								.getData(HeartListData.class);
						// A page shorter than pageSize means the server has nothing more, so the
						// footer is hidden. For example, 7 items of 10 or an empty list both hide
						// it, while a full page of exactly 10 keeps it.
						if ( data != null && data.list != null  && data.list.size() < pageSize) {
							footerUtil.showFooterView(false);
							queryAllData = true;
						}
						// The old rows are cleared only once new data has arrived, so the list
						// stays filled during a refresh. page is reset to 0 here and becomes 1
						// after the increment below.
						if(isStart)
						{
							listData.clear();
							page = 0;
						}
						if(data != null && data.list != null)
						{
							listData.addAll(data.list);
						}
						adapter.notifyDataSetChanged();
						// page advances only on success, so a failed append is retried at the same
						// offset.
						page++;
					}
				}
			}).setShowProgress(isStart).enquene((UiActivity) getActivity());
		}
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public View heart_line;
		public TextView tv_icon;
		public TextView tv_time;
		public TextView tv_send_name;
		public TextView tv_get_name;
		public TextView tv_discuss;
		public TextView tv_message;
		public TextView tv_discuss_more;
		public ImageView img_gift;
		public ImageView img_send_heart;
		public ImageView img_get_heart;
		public ImageView img_wish;
		public TextView tv_wish;
		public ImageView header_heart;
		LinearLayout hor_list;
		ListView list_discuss;
		RelativeLayout rela_discuss;
		public TextView tv_wish_count;
		public TextView tv_header_heart_left;
		public LinearLayout ll_heart;
		public LinearLayout ll_discuss;
		public View line_divide;
	}

	/**
	 * Reads the fragment's listData directly instead of keeping its own copy, so changes from
	 * loadData show after notifyDataSetChanged.
	 */
	public class SendHreatAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

		private Context context;

		public SendHreatAdapter(Context mContext) {
			context = mContext;
		}

		@Override
		public int getCount() {
			return listData  == null ?  0 : listData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list; otherwise the position must be within listData.
			return listData == null || listData.isEmpty() ?  null  : listData.get(position); 
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * These fields are overwritten on each bind. Every row still gets its own listener
		 * instance through setOnClickListener.
		 */
		private MyListener listener;
		private MyHListListener myHListLisner;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflation happens only for a new row; recycled rows come with a holder in their tag,
			// so every field below is rebound each time.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.irem_hreat_wall, null);
				holder = new ViewHolder();
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_send_name = (TextView) convertView
						.findViewById(R.id.tv_send_name);
				holder.tv_get_name = (TextView) convertView
						.findViewById(R.id.tv_get_name);
				holder.tv_message = (TextView) convertView
						.findViewById(R.id.tv_message);
				holder.tv_wish = (TextView) convertView
						.findViewById(R.id.tv_wish_num);
				holder.tv_wish_count = (TextView) convertView
						.findViewById(R.id.tv_wish_count);
				holder.tv_icon = (TextView) convertView
						.findViewById(R.id.tv_icon);
				holder.img_send_heart = (ImageView) convertView
						.findViewById(R.id.img_send_heart);
				holder.img_gift = (ImageView) convertView
						.findViewById(R.id.img_gift);
				holder.img_get_heart = (ImageView) convertView
						.findViewById(R.id.img_get_heart);
				holder.heart_line = convertView.findViewById(R.id.heart_line);
				holder.img_wish = (ImageView) convertView
						.findViewById(R.id.img_wish);
				holder.hor_list = (LinearLayout) convertView
						.findViewById(R.id.hor_list);
				holder.ll_heart = (LinearLayout) convertView.findViewById(R.id.ll_heart);
				holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
				holder.tv_discuss = (TextView) convertView.findViewById(R.id.tv_discuss);
				holder.tv_discuss_more = (TextView) convertView.findViewById(R.id.discuss_more);
				holder.list_discuss = (ListViewForListView) convertView.findViewById(R.id.list_discuss);
				holder.line_divide = convertView.findViewById(R.id.line_divide);
				holder.rela_discuss = (RelativeLayout) convertView.findViewById(R.id.rela_discuss);
				holder.header_heart = (ImageView) convertView.findViewById(R.id.header_heart);
				holder.tv_header_heart_left = (TextView) convertView.findViewById(R.id.tv_header_heart_left);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final HeartData heartData = listData.get(position);
			// pinned heart
			if ("y".equals(heartData.stickie)) {
				holder.header_heart.setVisibility(View.VISIBLE);
				holder.tv_header_heart_left.setVisibility(View.VISIBLE);
				if(heartData.leftDuration != null)
				{
					// When leftDuration is null the text is cleared, so a recycled row does not
					// keep the previous heart's countdown.
					holder.tv_header_heart_left.setText("剩余\n"+TimeUtils.getLeft(heartData.leftDuration));
				}
				else
				{
					holder.tv_header_heart_left.setText("");
				}
			} else {
				holder.header_heart.setVisibility(View.GONE);
				holder.tv_header_heart_left.setVisibility(View.GONE);
			}

			String time = TimeUtils.getTime(heartData.createDate);
			holder.tv_time.setText(time);

			// gift, user and member are dereferenced without checks, so each HeartData must carry
			// them.
			holder.tv_icon.setText(heartData.gift.price + "钻石");
			holder.tv_send_name.setText(heartData.user.getNickName());
			holder.tv_get_name.setText(heartData.member.getNickName());
			holder.tv_discuss.setText(String.valueOf(heartData.commentCnt));
			// A member sex of "F" picks one prefix wording, any other value the other. Both
			// prefixes are six characters, so the first span colors the prefix over 0 to 6 and the
			// second colors the content from 6. For example, content "hi" gives a text of length 8
			// and a content span of 6 to 8.
			if ("F".equals(heartData.member.sex)) {
				SpannableString ss = new SpannableString(
						"并想对她说："+heartData.content);// 定义需要显示的内容
				ss.setSpan(new ForegroundColorSpan(0xFF706AC4), 0, 6,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 前缀的字色

				ss.setSpan(new ForegroundColorSpan(0xFF333333), 6,
						heartData.content.length() + 6,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 留言内容的字色

				holder.tv_message.setText(ss);// 显示内容

			} else
			{
				SpannableString ss = new SpannableString(
						"并想对他说："+heartData.content);// 定义需要显示的内容
				ss.setSpan(new ForegroundColorSpan(0xFF706AC4), 0, 6,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 前缀的字色

				ss.setSpan(new ForegroundColorSpan(0xFF333333), 6,
						heartData.content.length() + 6,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 留言内容的字色

				holder.tv_message.setText(ss);// 显示内容
			}

			// Captures this row's holder and HeartData, so a wish tap updates the matching row
			// even after other rows were bound.
			listener = new MyListener(position, holder, heartData,
					holder.hor_list, holder.tv_wish_count);

			holder.img_send_heart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					query(heartData.user.getUserId());
				}
			});

			holder.img_get_heart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					query(heartData.member.getUserId());
				}
			});

			// "n" shows the not-yet-wished icon and label; any other value shows the wished state.
			if (heartData.hasFollowed.equals("n")) {
				holder.img_wish.setImageResource(R.drawable.wish);
				holder.tv_wish.setText("祝福");

			} else {
				holder.img_wish.setImageResource(R.drawable.bigonwish);
				holder.tv_wish.setText("已祝福");
			}

			// Builds the follower count label: followCnt 3 gives the count followed by the suffix,
			// and 8 adds the leading marker because it is above 5. A null followCnt leaves the
			// label unchanged.
			StringBuffer sb = new StringBuffer();
			if (heartData.followCnt != null) {
				if (heartData.followCnt > 5) {
					sb.append("等");
				}
				sb.append(heartData.followCnt).append("个人祝福");
				holder.tv_wish_count.setText(sb.toString());
			}
			
			// Every comment view is hidden first, so a recycled row shows comments only when this
			// heart has a non-null commentList and commentCnt above 0.
			holder.list_discuss.setVisibility(View.GONE);
			holder.tv_discuss_more.setVisibility(View.GONE);
			holder.rela_discuss.setVisibility(View.GONE);
			holder.line_divide.setVisibility(View.GONE);
			if(heartData.commentList != null)
			{
				if(heartData.commentCnt > 0)
				{
					holder.rela_discuss.setVisibility(View.VISIBLE);
					holder.line_divide.setVisibility(View.VISIBLE);
					// listCommentData is a scratch list shared by all rows; it is cleared and
					// refilled from this heart's comments on each bind.
					listCommentData.clear();
					listCommentData.addAll(heartData.commentList);
					// each row keeps its own copy, the shared list is refilled by the next row
					discussAdapter = new DiscussAdapter(getActivity(), new ArrayList<CommentData>(listCommentData));
					holder.list_discuss.setAdapter(discussAdapter);
					
					holder.list_discuss.setVisibility(View.VISIBLE);
					// DiscussAdapter shows at most three comments, so the "see all" link appears
					// only past that count, e.g. commentCnt 5 labels it with 5.
					if(heartData.commentCnt > 3)
					{
						holder.tv_discuss_more.setVisibility(View.VISIBLE);
						holder.tv_discuss_more.setText("查看所有"+heartData.commentCnt+"条评论");
					}
					discussAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				holder.rela_discuss.setVisibility(View.GONE);
				holder.line_divide.setVisibility(View.GONE); 
			}
			// The sender and receiver avatars load as 80dp circles and the gift as a 105 by 108dp
			// rectangle.
			ImageLoaderUtils.displayThumbnail(holder.img_send_heart,
					heartData.user.getAvatar(), UiUtil.dip2Pixel(80),
					UiUtil.dip2Pixel(80), 0, ImageLoaderUtils.ImageShape.circle);
			ImageLoaderUtils.displayImageView(holder.img_gift,
					heartData.gift.getImage(), UiUtil.dip2Pixel(105),
					UiUtil.dip2Pixel(108), 0, ImageLoaderUtils.ImageShape.rectangle);
			ImageLoaderUtils.displayThumbnail(holder.img_get_heart,
					heartData.member.getAvatar(), UiUtil.dip2Pixel(80),
					UiUtil.dip2Pixel(80), 0, ImageLoaderUtils.ImageShape.circle);
			holder.ll_heart.setOnClickListener(listener);
			freshMemberList(holder.hor_list,heartData.followers,heartData);
			
			convertView.setClickable(true);
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HeartDetailParam param = new HeartDetailParam();
					param.heartId  = heartData.id;
					FlowController.launchPage(context, ActivityType.heart_detail, param);
				}
			});
			return convertView;
		}

		/**
		 * Toggles the wish state of one heart. The view, hasFollowed, the follower list and
		 * followCnt are all changed before the request is sent.
		 */
		private class MyListener implements OnClickListener {
			private int position;
			private ViewHolder holder;
			HeartData heartData;
			LinearLayout ll;
			TextView tv_wish_count;

			public MyListener(int pos, ViewHolder holder, HeartData heartdata,
					LinearLayout ll, TextView tv_wish_count) {
				position = pos;
				this.holder = holder;
				this.heartData = heartdata;
				this.ll = ll;
				this.tv_wish_count = tv_wish_count;
			}

			@Override
			public void onClick(View v) {
				String followType;
				// A follow switches the icon and label at once and puts the current user's profile
				// at index 0, so it takes the first avatar slot. followCnt goes from null to 1,
				// otherwise up by one.
				if ("n".equals(heartData.hasFollowed)) {
					holder.img_wish.setImageResource(R.drawable.bigonwish);
					holder.tv_wish.setText("已祝福");
					followType = "follow";
					heartData.hasFollowed = "y";
					if (heartData.followers != null) {
						heartData.followers.add(0, ModelManager.getMemoryModel().getUserProfile());
					} else {
						heartData.followers = new ArrayList<UserProfileData>();
						heartData.followers.add(ModelManager.getMemoryModel().getUserProfile());
					}
					heartData.followCnt = heartData.followCnt == null ? 1 : heartData.followCnt + 1;
				} else {

					holder.tv_wish.setText("祝福");
					holder.img_wish.setImageResource(R.drawable.wish);
					followType = "unFollow";
					heartData.hasFollowed = "n";

					List<UserProfileData> followers = heartData.followers;
					if (followers != null) {
						for (Iterator<UserProfileData> it = followers.iterator(); it.hasNext();) {
							UserProfileData data = it.next();
							// Removes only the first follower whose id equals the current user's
							// id, then stops iterating.
							if (data.getUserId() == ModelManager.getMemoryModel().getMyUserId()) {
								it.remove();
								break;
							}
						}
					}
					heartData.followCnt--;
				}
				// followType is "follow" or "unFollow", matching the new state set just above.
				FollowHeartAction followHeartAction = new FollowHeartAction(heartData.id,followType);
				followHeartAction.setCallback(new Callback() {
					
					@Override
					public void onReturn(BaseAction action) {
						// The callback does not check isSuccess. It redraws the follower strip and
						// count from the already updated heartData whatever the outcome.
						freshMemberList(MyListener.this.ll,MyListener.this.heartData.followers,MyListener.this.heartData);
						StringBuffer sb = new StringBuffer();
						if (heartData.followCnt != null) {
							if (MyListener.this.heartData.followCnt > 5) {
								sb.append("等");
							}
							sb.append(MyListener.this.heartData.followCnt).append("个人祝福");
							MyListener.this.tv_wish_count.setText(sb.toString());
						}
					}
				}).enquene((UiActivity)getActivity());
			}

		}

		/**
		 * Shows up to five follower avatars in memberLayout; a null list hides the whole strip.
		 * The first call on a layout creates five 30dp ImageView slots, the first with no left
		 * margin and the rest with 6dp. Later calls reuse those slots.
		 */
		private void freshMemberList(LinearLayout memberLayout, List<UserProfileData> list, HeartData heartData) {
			if (list == null) {
				memberLayout.setVisibility(View.GONE);
			} else {
				memberLayout.setVisibility(View.VISIBLE);
				memberLayout.setVisibility(View.VISIBLE);
				if (memberLayout.getChildCount() == 0) {
					for (int i = 0; i < 5; i++) {
						ImageView icon = new ImageView(SendHeartFragment.this.getActivity());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dip2Pixel(30), UiUtil.dip2Pixel(30));
						params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
						if (i == 0) {
							params.leftMargin = 0;
						} else {
							params.leftMargin = UiUtil.dip2Pixel(6);
						}
						memberLayout.addView(icon, params);
					}
				}
				int i = 0;
				// Fills min(size, 5) slots. For example, 3 followers make slots 0 to 2 visible,
				// and the loop below hides slots 3 and 4.
				for (; i < (list.size() > 5 ? 5 : list.size()); i++) {
					ImageView child = (ImageView) memberLayout.getChildAt(i);
					child.setVisibility(View.VISIBLE);
					// The tag holds the avatar URL last loaded into the slot. A matching tag skips
					// the reload.
					if (child.getTag() == null || (!child.getTag().equals(list.get(i).getAvatar()))) {
						final SimpleUserProfileData data = list.get(i);
						if (data != null) {
							// While idle is false, no image is loaded and the tag stays unset. The
							// slot is retried on the next bind, which beIdle(true) triggers
							// through notifyDataSetChanged.
							if(idle)
							{
								if(!TextUtils.isEmpty(data.getAvatar()))
								{
									child.setTag(data.getAvatar());
									ImageLoaderUtils.displayThumbnail(child, data.getAvatar(), UiUtil.dip2Pixel(20), UiUtil.dip2Pixel(20), 0, ImageLoaderUtils.ImageShape.circle);
								}
							}
						}
					}
					// The click listener is set on every visible slot, even when the avatar load
					// was skipped.
					final UserProfileData userProfileData = list.get(i);
					myHListLisner = new MyHListListener(userProfileData);
					child.setOnClickListener(myHListLisner);
				}
				for (; i < 5; i++) {
					ImageView child = (ImageView) memberLayout.getChildAt(i);
					child.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void refresh(boolean start) {
		loadData(false);
	}

	private class MyHListListener implements OnClickListener {

		UserProfileData userProfileData;

		public MyHListListener(UserProfileData userProfileData) {
			this.userProfileData = userProfileData;
		}

		@Override
		public void onClick(View v) {
			query(userProfileData.getUserId());
		}
	}

	@Override
	public void onRefresh() {
		loadData(true);
	}
	
	/**
	 * Lists a heart's comments inside a row. It shows no more than three, and its rows take no
	 * clicks because isEnabled returns false.
	 */
	public class DiscussAdapter extends BaseAdapter{

	    private LayoutInflater layoutInflater;
	    private Context context;

	    List<CommentData> listCommentData;
	    
	    public DiscussAdapter(Context mContext,List<CommentData> listCommentData) {
			layoutInflater = LayoutInflater.from(mContext);
			context = mContext;
			this.listCommentData = listCommentData;
		}

		@Override
		public int getCount() {
			// Caps the count at three: 5 comments give 3, and 2 give 2.
			return listCommentData == null ? 0 : listCommentData.size() < 3 ? listCommentData.size() : 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DiscussHolder holder = null;
			if(convertView == null)
			{
				holder = new DiscussHolder();
				convertView = layoutInflater.inflate(R.layout.item_discuss, null);
				holder.user_id = (TextView) convertView.findViewById(R.id.user_id);
				holder.to_user_id = (TextView) convertView.findViewById(R.id.to_user_id);
				holder.discuss_content = (TextView) convertView.findViewById(R.id.tv_discuss_content);
				holder.reply = (TextView) convertView.findViewById(R.id.reply);
				convertView.setTag(holder);
			}
			else {
				holder = (DiscussHolder) convertView.getTag();
			}
			CommentData commentData = listCommentData.get(position);
			holder.user_id.setText(commentData.user.getNickName());
			// The reply marker and target name show only when the comment has a toUser. Otherwise
			// both are hidden, so a recycled view does not keep an earlier reply.
			if(commentData.toUser != null)
			{
				holder.reply.setVisibility(View.VISIBLE);
				holder.to_user_id.setText(commentData.toUser.getNickName());
				holder.to_user_id.setVisibility(View.VISIBLE);
			}
			else {
				holder.reply.setVisibility(View.GONE);
				holder.to_user_id.setVisibility(View.GONE);
			}
			holder.discuss_content.setText(commentData.content);
			return convertView;
		}
		
	}
	
	
	public class DiscussHolder{
		private TextView user_id;
		private TextView to_user_id;
		private TextView discuss_content;
		private TextView reply;
	}
    private List<CommentData> listCommentData;
	private DiscussAdapter discussAdapter;
	/**
	 * Fetches a user's profile and, on success, opens the profile detail page with isSelf false. A
	 * failed query opens nothing.
	 */
	public void query(long userId) {
		final QueryProfileAction queryProfileAction = new QueryProfileAction(userId);
		queryProfileAction.setCallback(new Callback() {

			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					UserProfileData data = queryProfileAction.getData(UserProfileData.class);
					ProfileDetailParam param = new ProfileDetailParam();
					param.setData(data);
					param.setIsSelf(false);
					FlowController.launchPage(getActivity(), ActivityType.detail, param);
				}
			}
		}).enquene((UiActivity) getActivity());
	}

	/**
	 * Set through beIdle. follower avatars load only while it is true.
	 */
	boolean idle = true;
	private static final Long MINUTE = 60 * 1000L;
	private static final Long HOUR = MINUTE * 60;
	private static final Long DAY = HOUR * 24;
	/**
	 * Initialized here, so the adapter's getCount works before the first load returns.
	 */
	private List<HeartData> listData = new ArrayList<HeartData>();
	@Override
	public void beIdle(boolean idle) {
		this.idle = idle;
		if(idle && adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void scrooling() {
	}
}
