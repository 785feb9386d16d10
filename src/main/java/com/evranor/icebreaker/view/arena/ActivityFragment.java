/*
 * Shows a paged, pull-to-refresh list of activity cards, each with a cover image and a follower
 * count, and opens an activity's web page when its card is tapped. onCreateView sets up the list,
 * footer helper and swipe control, then calls loadDate(true) for the first rows. Later rows come
 * through the footer callback refresh, which calls loadDate(false). loadDate sends a
 * QueryAtListAction whose callback appends to datas, which ActivityAdapter reads directly. The
 * beRefreshing flag drops calls while a query is out, and isTrue decides whether a query is sent
 * at all.
 */
package com.evranor.icebreaker.view.arena;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.activity.ClickAtAction;
import com.evranor.icebreaker.remote.action.activity.QueryAtListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.activity.ActivityData;
import com.evranor.icebreaker.remote.data.activity.ActivityListData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		ListFooterUtil.ListFooterCallback {

	private SwipeRefreshLayout swipeRefreshLayout;
	private ListFooterUtil footerUtil;
	private ListView listview;
	private ActivityAdapter adapter;
	/**
	 * Row offset of the next request, not a page index: each successful load adds count, so it
	 * runs 0, 10, 20.
	 */
	private int page = 0;
	private int count = 10;
	/**
	 * Set while a query is outstanding and cleared in its callback; loadDate does nothing while it
	 * is set.
	 */
	private boolean beRefreshing = false;
	boolean idle = true;
	private List<ActivityData> datas;
	/**
	 * Screen width in pixels, filled in onCreateView; height is half of it.
	 */
	int width = 0;
	int height = 0;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_heart, container, false);

		listview = (ListView) view.findViewById(R.id.refresh_list);
		// A transparent selector, so pressed rows show no highlight.
		listview.setSelector(new ColorDrawable(0));
		footerUtil = new ListFooterUtil(getActivity(), listview, this);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_list_swip);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// For example, a 1080-pixel-wide display gives height 540.
		height = width / 2;

		// Replaces the helper built above with one made from getContext(); loadDate and the
		// callback use this instance.
		footerUtil = new ListFooterUtil(getContext(), listview, this);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Must exist before the adapter is attached and before the load callback appends to it.
		datas = new ArrayList<ActivityData>();
		adapter = new ActivityAdapter(getActivity());
		loadDate(true);
		listview.setAdapter(adapter);
		return view;
	}

	/**
	 * Cleared when a query returns a missing or empty list; while false, loadDate sets
	 * beRefreshing but sends no query.
	 */
	private boolean isTrue = true;

	/**
	 * isStart true shows the footer, re-enables isTrue and asks for rows from offset 0; false asks
	 * for count rows from offset page.
	 */
	public void loadDate(final boolean isStart) {
		if (!beRefreshing) {
			if (isStart) {
				footerUtil.showFooterView(true);
				isTrue = true;
			}
			beRefreshing = true;
			final QueryAtListAction queryAtListAction = new QueryAtListAction(isStart ? 0 : page, count);
			if (isTrue) {
				queryAtListAction.setCallback(new BaseAction.Callback() {
					@Override
					public void onReturn(BaseAction action) {
						swipeRefreshLayout.setRefreshing(false);
						beRefreshing = false;
						if (action.isSuccess()) {

							ActivityListData list = queryAtListAction.getData(ActivityListData.class);
							// Fewer rows than count means the list has ended; for example, 7 rows
							// with count 10 hides the footer's loading view.
							if (list != null && list.list != null && list.list.size() < count) {
								footerUtil.showFooterView(false);
							}
							// A missing or empty result removes the footer entirely and clears
							// isTrue.
							if (list == null || list.list == null || list.list.size() == 0) {
								isTrue = false;
								footerUtil.showFooterView(false);
								footerUtil.removeFooterView();
							}

							// On a restart, old rows are dropped and page reset before appending,
							// so page ends at count.
							if (isStart) {
								datas.clear();
								page = 0;
							}
							if (list != null && list.list != null) {
								datas.addAll(list.list);
							}
							adapter.notifyDataSetChanged();
							// page grows by count even when fewer rows arrived, so after 10 and
							// then 7 rows it is 20.
							page = page + count;

						}
					}
				}).setShowProgress(isStart).enquene(null);
			}
		}

	}

	/**
	 * Called by the footer helper to load the next rows; the start argument is not used.
	 */
	@Override
	public void refresh(boolean start) {
		loadDate(false);
	}

	@Override
	public void beIdle(boolean idle) {
		// When scrolling stops, the list is redrawn.
		this.idle = idle;
		if (idle && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void scrooling() {

	}

	@Override
	public void onRefresh() {
		// The swipe gesture restores isTrue and reloads from offset 0.
		isTrue = true;
		loadDate(true);
	}

	/**
	 * Reads the fragment's datas list directly, so rows appear after each notifyDataSetChanged.
	 */
	public class ActivityAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ItemListener listener;

		public ActivityAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override

		public int getCount() {
			return datas == null ? 0 : datas.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ActivityViewHolder holder = null;
			// A new row view is inflated only when none is recycled; otherwise the holder stored
			// in its tag is reused.
			if (convertView == null) {
				holder = new ActivityViewHolder();
				convertView = inflater.inflate(R.layout.item_activity, null);
				holder.iv_activity = (ImageView) convertView.findViewById(R.id.iv_activity);
				holder.tv_activity_join = (TextView) convertView.findViewById(R.id.tv_activity_join);
				convertView.setTag(holder);
			} else {
				holder = (ActivityViewHolder) convertView.getTag();
			}
			ActivityData listData = datas.get(position);
			// A fresh listener each bind keeps a recycled row's click tied to the item now shown
			// in it.
			listener = new ItemListener(listData, holder.tv_activity_join);
			holder.tv_activity_join.setText(listData.seeCount + "人关注了活动");
			FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) holder.iv_activity.getLayoutParams();
			linearParams.width = width;
			// The cover keeps a 360:145 aspect ratio; a 1080-pixel width gives a height of 435.
			linearParams.height = width * 145 / 360;
			holder.iv_activity.setLayoutParams(linearParams);
			// Requests the image at twice the screen width, with the height passed through
			// dip2Pixel.
			ImageLoaderUtils.displayImageView(holder.iv_activity, listData.coverUrl, width * 2, UiUtil.dip2Pixel(height), 0,
					ImageLoaderUtils.ImageShape.rectangle);
			convertView.setOnClickListener(listener);
			return convertView;
		}
	}

	class ActivityViewHolder {
		private ImageView iv_activity;
		private TextView tv_activity_join;
	}

	private class ItemListener implements View.OnClickListener {
		ActivityData listData;
		TextView tv_activity_join;

		public ItemListener(ActivityData listData, TextView tv_activity_join) {
			this.listData = listData;
			this.tv_activity_join = tv_activity_join;
		}

		@Override
		public void onClick(View v) {
			// The count and label go up at once, before the click is reported; the report's result
			// changes nothing.
			listData.seeCount += 1;
			tv_activity_join.setText(listData.seeCount + "人关注了活动");
			ClickAtAction clickAtAction = new ClickAtAction(listData.id);
			clickAtAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {

					}
				}
			}).enquene(null);

			WebParam webParam = new WebParam();
			String url = listData.url;
			// The token is joined with & when the URL already has a query and with ? otherwise, so
			// "page?id=3" becomes "page?id=3&accessToken=<token>".
			if (url.contains("?")) {
				url = url + "&accessToken=" + ModelManager.getGlobalModel().getSessionData().accessToken;
			} else {
				url = url + "?accessToken=" + ModelManager.getGlobalModel().getSessionData().accessToken;
			}
			webParam.setUrl(url);
			webParam.setTitle(listData.title);
			webParam.setType("activity");
			webParam.setData(listData);
			// The web page receives the URL, the activity title, the type "activity" and the
			// tapped item.
			FlowController.launchPage(getActivity(), ActivityType.web, webParam);
		}


	}

}
