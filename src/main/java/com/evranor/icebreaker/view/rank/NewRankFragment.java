/*
 * Shows a pull-to-refresh list of discover categories. Creating the view and every pull both call
 * loadDiscoverData, which sends a DiscoverAction; its callbacks stop the refresh spinner and, on
 * success, keep only categories styled "banner" or "rank" and hand them to a fresh
 * DiscoverAdapter. The adapter maps each category's style to a view type and keeps a holder in
 * each row view's tag for reuse. Banner rows feed an auto-playing RollPagerView whose image taps
 * open RouterActivity with the item's uri. Rank rows fill a sideways RecyclerView whose cells show
 * one or two round avatars, depending on whether the item has an extIcon.
 */
package com.evranor.icebreaker.view.rank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.discover.DiscoverAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.discover.DiscoverCategoryData;
import com.evranor.icebreaker.remote.data.discover.DiscoverData;
import com.evranor.icebreaker.remote.data.discover.DiscoverItemData;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.base.RouterActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class NewRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Kept as fields because the action callbacks, which run after onCreateView has returned, must
	 * stop the spinner and replace the list adapter.
	 */
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rankingView = inflater.inflate(R.layout.fragment_tab_rank, container, false);
		
		/**基本信息*/
		refreshLayout = (SwipeRefreshLayout) rankingView.findViewById(R.id.refresh_layout_discover);
		// Passing this routes each pull-down gesture to onRefresh at the end of the class.
		refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        listView = (ListView) rankingView.findViewById(R.id.lv_rank_info);
        // A fully transparent drawable (color 0) as selector removes the pressed and focused
        // highlight from rows.
        listView.setSelector(new ColorDrawable(0));
        // The first request goes out while the view is built; no earlier result is reused, so
        // every newly created view triggers a fresh load.
        loadDiscoverData();
		return rankingView;
	}

	/**
	 * Builds a new DiscoverAction on each call and enqueues it with no argument; results arrive
	 * only through the two callbacks registered here.
	 */
	private void loadDiscoverData() {
		final DiscoverAction discoverAction = new DiscoverAction();
		discoverAction.setCallback(new BaseAction.ErrorCallback() {

			@Override
			public void onError(Throwable t) {
				// Stopping the spinner on error keeps a failed pull from leaving the refresh
				// indicator running.
				refreshLayout.setRefreshing(false);
			}
		});
		discoverAction.setCallback(new BaseAction.Callback() {

			@Override
			public void onReturn(BaseAction action) {
				// The refresh spinner is stopped whether or not the load succeeded.
				refreshLayout.setRefreshing(false);
				// On failure the adapter set by an earlier successful load stays in place, so the
				// list keeps its old rows.
				if (action.isSuccess()) {
					DiscoverData data = discoverAction.getData(DiscoverData.class);
					List<DiscoverCategoryData> list = new ArrayList<DiscoverCategoryData>();
					// data.list and every category's style must be non-null, since size() and
					// equals are called on them without checks.
					for(int i = 0; i < data.list.size(); i++ ) {
						// Only "banner" and "rank" categories pass, in response order; any other
						// style, including "list", never reaches the adapter.
						if (data.list.get(i).style.equals("banner") || data.list.get(i).style.equals("rank")) {
							list.add(data.list.get(i));
						}
					}
					// A new adapter per successful load replaces the previous one and holds the
					// filtered copy rather than the response list itself.
					DiscoverAdapter adapter = new DiscoverAdapter(list);
					listView.setAdapter(adapter);
				}
			}
		}).enquene(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Turns each DiscoverCategoryData into one row whose layout depends on the category's style.
	 */
	class DiscoverAdapter extends BaseAdapter {
		List<DiscoverCategoryData> list;
		public DiscoverAdapter(List<DiscoverCategoryData> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			// A null list counts as empty, so the list view shows no rows instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Null only when the list is null or empty; otherwise position must be in range or get
			// throws.
			return (list == null || list.isEmpty())? null:list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getItemViewType(int position) {
			// Maps style to view type: "banner" to 1, "rank" to 2, "list" to 3, anything else to
			// BaseAdapter's default 0; a style of "grid", for example, gives 0. The style must be
			// non-null.
			return list.get(position).style.equals("banner")? 1 : (list.get(position).style.equals("rank")?2:(list.get(position).style.equals("list")? 3: super.getItemViewType(position)));
		}
		/**
		 * ListView uses the view type as an index into its recycle bins, so this count must stay
		 * above the largest value getItemViewType returns.
		 */
		@Override
		public int getViewTypeCount() {
			// view types 0 (default), 1 (banner), 2 (rank), 3 (list)
			return 4;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ListView only hands back a convertView of the same view type, so the tag cast in
			// each branch matches the holder that branch created.
			int style = getItemViewType(position);
			switch (style) {
			case 1:
				BannerViewHolder bannerHolder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_style_banner, null);
					bannerHolder = new BannerViewHolder(convertView);
					convertView.setTag(bannerHolder);
				} else {
					bannerHolder= (BannerViewHolder) convertView.getTag();
				}
				// Binding on every call, even for a reused view, replaces whatever category the
				// row showed before.
				bannerHolder.setBannerData(list.get(position));
				convertView.setOnClickListener(bannerListener);
				break;
			case 2:
				RankViewHolder rankHolder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_style_rank, null);
					rankHolder = new RankViewHolder(convertView);
					convertView.setTag(rankHolder);
				} else {
					rankHolder = (RankViewHolder) convertView.getTag();
				}
				rankHolder.setRankData(list.get(position));
				break;
			case 3:
				 ListViewHolder listHolder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_style_list, null);
					listHolder = new ListViewHolder(convertView);
					convertView.setTag(listHolder);
				} else {
					listHolder = (ListViewHolder) convertView.getTag();
				}
				listHolder.setListData(list.get(position));
				break;
			}
			return convertView;
		}
		
		/**
		 * Holds the title header and banner pager of one banner row; the 3000 ms autoplay delay
		 * and 500 ms page animation are set once per inflated view.
		 */
		class BannerViewHolder {
			TextView titleName;
			ImageView titleIcon;
			View titleLayout;
			RollPagerView rollView;
			public BannerViewHolder(View convertView) {
				titleName = (TextView) convertView.findViewById(R.id.tv_discover_item_style_title);
				titleIcon = (ImageView) convertView.findViewById(R.id.iv_discover_item_style_title);
				titleLayout = convertView.findViewById(R.id.layout_discover_item_style_title);
				rollView = (RollPagerView) convertView.findViewById(R.id.roll_view_discover_rank_banner);
				rollView.setPlayDelay(3000);
				rollView.setAnimationDurtion(500);
			}
			
			public void setBannerData(DiscoverCategoryData discoverCategoryData) {
				// An empty categoryName hides the whole title header; otherwise the name and a
				// 25dp icon are shown.
				if (!StringUtil.isEmpty(discoverCategoryData.categoryName)) {
					titleName.setText(discoverCategoryData.categoryName);
					ImageLoaderUtils.displayImageView(titleIcon, discoverCategoryData.icon, UiUtil.dip2Pixel(25), UiUtil.dip2Pixel(25), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
					titleLayout.setVisibility(View.VISIBLE);
				} else {
					titleLayout.setVisibility(View.GONE);
				}
				// With zero or one page there are no indicator dots and autoplay is paused;
				// otherwise dots are drawn in white at alpha 50 of 255 and in opaque white.
				if (discoverCategoryData.items.size() <=1 ) {
					rollView.setHintView(null);
					rollView.pause();
				} else {
					rollView.setHintView(new ColorPointHintView(getActivity(), Color.argb(50, 255, 255, 255), Color.WHITE));
				}
				// A new pager adapter on each bind makes a recycled row show this category's pages
				// instead of the previous one's.
				rollView.setAdapter(new RollViewAdapter(discoverCategoryData));
				
			}
			/**
			 * Creates one full-size, center-cropped ImageView per item of the banner category.
			 */
			class RollViewAdapter extends StaticPagerAdapter {
				DiscoverCategoryData bannerData;
				public RollViewAdapter(DiscoverCategoryData discoverCategoryData) {
					this.bannerData = discoverCategoryData;
				}

				@Override
				public View getView(ViewGroup container, final int position) {
					ImageView view = new ImageView(container.getContext());;
					// Width 0 and height 150dp are passed to the loader as the size for the banner
					// image.
					ImageLoaderUtils.displayImageView(view, bannerData.items.get(position).icon, 0, UiUtil.dip2Pixel(150), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// position is captured per page; a tap on an item with an empty uri
							// does nothing, otherwise the uri is opened through RouterActivity.
							if (!StringUtil.isEmpty(bannerData.items.get(position).uri)) {
								Intent intent = new Intent(getActivity(),RouterActivity.class);
								intent.setData(Uri.parse(bannerData.items.get(position).uri));
								getActivity().startActivity(intent);
							}
						}
					});
					return view;
				}

				@Override
				public int getCount() {
					return bannerData.items.size();
				}
			}
		}
		
		/**
		 * Holds the title header and the horizontal rank list of one rank row.
		 */
		class RankViewHolder {
			RecyclerView recyclerView;
			TextView title;
			ImageView titleIcon;
			View titleLayout;

			public RankViewHolder(View convertView) {
				recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView_discover_item_style_rank);
				title = (TextView) convertView.findViewById(R.id.tv_discover_item_style_title);
				titleIcon = (ImageView) convertView.findViewById(R.id.iv_discover_item_style_title);
				titleLayout = convertView.findViewById(R.id.layout_discover_item_style_title);
			}

			public void setRankData(DiscoverCategoryData discoverCategoryData) {
				if (!StringUtil.isEmpty(discoverCategoryData.categoryName)) {
					title.setText(discoverCategoryData.categoryName);
					ImageLoaderUtils.displayImageView(titleIcon, discoverCategoryData.icon, UiUtil.dip2Pixel(25), UiUtil.dip2Pixel(25), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
					titleLayout.setVisibility(View.VISIBLE);
				} else {
					titleLayout.setVisibility(View.GONE);
				}
				// A GridLayoutManager with span count 1 in horizontal orientation lays the cells
				// out as one row that scrolls sideways; layout manager and adapter are both
				// rebuilt on every bind.
				GridLayoutManager gm = new GridLayoutManager(getActivity(), 1);
				gm.setOrientation(GridLayoutManager.HORIZONTAL);
				recyclerView.setLayoutManager(gm);
				RankRecyclerAdapter adapter = new RankRecyclerAdapter(discoverCategoryData);
				recyclerView.setAdapter(adapter );
				
			}
			
			/**
			 * Serves the category's items to the rank RecyclerView, choosing a two-avatar cell
			 * when an item has an extIcon.
			 */
			class RankRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

				List<DiscoverItemData> items;
				public RankRecyclerAdapter(DiscoverCategoryData categoryData) {
					this.items = categoryData.items;
				}
				@Override
				public int getItemViewType(int position) {
					// When StringUtil.isEmpty reports extIcon empty the type is 17 (single
					// avatar), otherwise 34 (two avatars).
					boolean isSingle = StringUtil.isEmpty(items.get(position).extIcon);
					return isSingle ? 1+16 :(!isSingle? 34: super.getItemViewType(position));
				}
				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
					// Only type 34 gets the double layout; every other type, 17 included, gets the
					// single one.
					return (viewType == 34) ? new RankDoubleHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_style_rank_recycler_double, null)) 
								:  new RankSingleHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_style_rank_recycler_sinel, null));
				}

				@Override
				public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
					// Dispatches on the holder class created in onCreateViewHolder, so binding
					// always matches the chosen view type.
					if(holder instanceof RankDoubleHolder) {
						((RankDoubleHolder)holder).setRankDoubleData(items.get(position));
					} else if (holder instanceof RankSingleHolder) {
						((RankSingleHolder) holder).setRankSingleData(items.get(position));
					}
				}

				@Override
				public int getItemCount() {
					// A category whose items are null shows an empty strip.
					return items == null? 0 : items.size();
				}
				
				/**
				 * Cell with a main and an extra round avatar, both loaded at 100dp, plus the item
				 * name.
				 */
				class RankDoubleHolder extends RecyclerView.ViewHolder {
					ImageView mainHead;
					ImageView extraHead;
					TextView rankName;
					public RankDoubleHolder(View itemView) {
						super(itemView);
						mainHead = (ImageView) itemView.findViewById(R.id.iv_rank_main_head);
						extraHead = (ImageView) itemView.findViewById(R.id.iv_rank_extra_head);
						rankName = (TextView) itemView.findViewById(R.id.tv_rank_name);
					}
					void setRankDoubleData(DiscoverItemData data) {
						ImageLoaderUtils.displayImageView(mainHead, data.icon, UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(100), 0, ImageLoaderUtils.ImageShape.circle);
						ImageLoaderUtils.displayImageView(extraHead, data.extIcon, UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(100) , 0, ImageLoaderUtils.ImageShape.circle);
						rankName.setText(data.name);
					}
						
				}
				
				/**
				 * Cell with a single round 100dp avatar and the item name.
				 */
				class RankSingleHolder extends RecyclerView.ViewHolder {
					ImageView mainHead;
					TextView rankName;
					public RankSingleHolder(View itemView) {
						super(itemView);
						mainHead = (ImageView) itemView.findViewById(R.id.iv_rank_main_head);
						rankName = (TextView) itemView.findViewById(R.id.tv_rank_name);
					}
					void setRankSingleData(DiscoverItemData data) {
						ImageLoaderUtils.displayImageView(mainHead, data.icon, UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(100), 0, ImageLoaderUtils.ImageShape.circle);
						rankName.setText(data.name);
					}
				}
			}
		}
		
		/**
		 * Holds only the title header of a list row; its icon is loaded at 30dp rather than the
		 * 25dp used by banner and rank headers.
		 */
		class ListViewHolder {
			private ImageView titleIcon;
			private TextView titleName;
			private View titleLayout;
			
			public ListViewHolder(View convertView) {
				titleIcon = (ImageView) convertView.findViewById(R.id.iv_discover_item_style_title);
				titleName = (TextView) convertView.findViewById(R.id.tv_discover_item_style_title);
				titleLayout = convertView.findViewById(R.id.layout_discover_item_style_title);
			}
			
			public void setListData(DiscoverCategoryData discoverCategoryData) {
				if (!StringUtil.isEmpty(discoverCategoryData.categoryName)) {
					titleName.setText(discoverCategoryData.categoryName);
					ImageLoaderUtils.displayImageView(titleIcon, discoverCategoryData.icon, UiUtil.dip2Pixel(30), UiUtil.dip2Pixel(30), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
					titleLayout.setVisibility(View.VISIBLE);
				} else {
					titleLayout.setVisibility(View.GONE);
				}
			}
		}
		
		View.OnClickListener bannerListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		};
		
		View.OnClickListener listListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		};
			
	}

	/**
	 * Reloads from scratch; the spinner is stopped by the callbacks in loadDiscoverData.
	 */
	@Override
	public void onRefresh() {
		loadDiscoverData();
	}
}
