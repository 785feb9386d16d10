/*
 * Shows the discover page: a pull-to-refresh expandable list whose groups come from a server
 * response, kept only for the banner, rank and list styles. Loading runs on view creation and on
 * each pull. The callback stops the spinner, builds a fresh DiscoverAdapter and expands every
 * group, since group taps are consumed and cannot expand one. The adapter maps each group's style
 * to a child type, and each type inflates its own layout: an image carousel, a horizontal strip of
 * rank cards, or one row per item. Taps on banner images, rank cards and list rows open
 * RouterActivity with the item's uri as the intent data.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.sylarix.common.util.Logger;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页
 */
public class DiscoverFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	/** 自定义的TAG */
	private static final String TAG = DiscoverFragment.class.getSimpleName();
	
	/**
	 * Pull-to-refresh container; its spinner is cleared in the load callback whether or not the
	 * request succeeded.
	 */
	private SwipeRefreshLayout refreshLayout;
	
	private ExpandableListView expList;//拓展listview
	/**
	 * Assigned by RankViewHolder each time a rank child is inflated, so it refers to the most
	 * recently built rank strip.
	 */
	private RecyclerView recyclerView;//发现页多样化的recyclerview
	
    /**
     * 创建视图对象时调用
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rankingView = inflater.inflate(R.layout.fragment_discover, container, false);
    	
    	// initView must run before loadDiscoverData, because the load callback uses refreshLayout
    	// and expList.
    	initView(rankingView);
    	loadDiscoverData();
        
        return rankingView;
    }

    /**
     * 初始化界面
     */
	private void initView(View rankingView) {
		refreshLayout = (SwipeRefreshLayout) rankingView.findViewById(R.id.refresh_layout_discover);
		// A pull calls onRefresh, which issues the whole request again.
		refreshLayout.setOnRefreshListener(this);
		// 设置下拉刷新动画
		refreshLayout.setColorSchemeResources(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// 初始化listview
		expList = (ExpandableListView) rankingView.findViewById(R.id.expList_discover);
		// A transparent selector hides the press highlight on rows.
		expList.setSelector(new ColorDrawable(0));	
		expList.setGroupIndicator(null);//取消group的默认箭头 
		expList.setDivider(null);
		expList.setChildDivider(null);
		//设置是否能响应group的点击
		expList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			// Returning true consumes group taps, so groups never change state on tap and stay as
			// the loader expanded them.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		expList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logger.e(TAG, "X : " + event.getX() + "Y : " + event.getY() );
				// Only logs the touch point; returning false leaves the event to the list's normal
				// handling.
				return false;
			}
		});
	}
	
	/**
	 * 加载发现页的服务器数据
	 */
	private void loadDiscoverData() {
		// A new action per load; the callback reads its result from this same instance.
		final DiscoverAction discoverAction = new DiscoverAction();
		discoverAction.setCallback(new BaseAction.Callback() {
			
			@Override
			public void onReturn(BaseAction action) {
				// Stopped before the success check so the spinner also ends on failure or null
				// data.
				refreshLayout.setRefreshing(false);
				if (action.isSuccess()) {
					DiscoverData data = discoverAction.getData(DiscoverData.class);
					if (data != null) {
						// 根据返回值进行数据的筛选
						List<DiscoverCategoryData> list = new ArrayList<DiscoverCategoryData>();
						// Keeps only categories whose style the adapter can render, in their
						// original order; any other style, including null, is dropped. Example:
						// styles [banner, grid, list] become [banner, list].
						for (int i = 0; i < data.list.size(); i++) {
							if ("list".equals(data.list.get(i).style) 
								|| "rank".equals(data.list.get(i).style) 
								|| "banner".equals(data.list.get(i).style)) {
								list.add(data.list.get(i));
							}
						}
						
						// Each load replaces the adapter outright instead of updating the old one.
						DiscoverAdapter adapter = new DiscoverAdapter(list);
						expList.setAdapter(adapter);
						// With a new adapter every group is collapsed, so the list's count of
						// visible items equals the number of groups here.
						int groupCount = expList.getCount();
						for (int i=0; i<groupCount; i++) {
							// Expands without animation.
							expList.expandGroup(i, false);
						}
					}
				}
			}
		});
		// Starts the request; results arrive through the callback set above.
		discoverAction.enquene(null);
	}

	@Override
	public void onRefresh() {
		loadDiscoverData();
	}
    
    /**
     * Groups are the filtered categories; how many children a group has and which layout they use
     * both depend on the category's style.
     */
    private class DiscoverAdapter extends BaseExpandableListAdapter {
    	private List<DiscoverCategoryData> list;
    	
    	public DiscoverAdapter(List<DiscoverCategoryData> list) {
    		this.list = list;
    	}
		
		@Override
		public int getGroupCount() {
			return list.size();
		}

		// 设置子孩子的个数 (如果是列表型 为实际个数 其他暂设置为1 )
		@Override
		public int getChildrenCount(int groupPosition) {
			// Only list style gets one child per item; banner and rank pack all items into a
			// single child. Example: a list group with 4 items gives 4 rows, a banner group with 4
			// items gives 1 carousel.
			if (getChildType(groupPosition, 0) == 3) 
				return list.get(groupPosition).items.size();
			else 
				return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).items.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the positions themselves.
			return true;
		}

		//拓展listview对于不同的subitem需要设置不同的类型个数,这里根据情况设置为4种子类型
		@Override
		public int getChildTypeCount() {
			// Types used are 1 banner, 2 rank and 3 list, plus 0 from the base class for any other
			// style.
			return 4;
		}

		// 根据不同的数据列表 设置不同的类型数
		@Override
		public int getChildType(int groupPosition, int childPosition) {
			// The type depends only on the group's style; childPosition is ignored.
			String style = list.get(groupPosition).style;
			return "banner".equals(style) ? 1 : "rank".equals(style) ? 2 : "list".equals(style) ? 3 : super.getChildType(groupPosition, childPosition);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view;
			// A new header is inflated on every call and convertView is not reused.
			view = LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_style_title, null);
			ItemViewHolder fatherHolder = new ItemViewHolder(view, list.get(groupPosition));
			view.setTag(fatherHolder);
			
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Each known type inflates a fresh view; an unknown type returns convertView exactly
			// as passed in.
			int typeNum = getChildType(groupPosition, childPosition);
			
			switch (typeNum) {
			case 1:
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subitem_discover_style_banner, null);
				BannerViewHolder bannerHolder = new BannerViewHolder(convertView, list.get(groupPosition).items);
				convertView.setTag(bannerHolder);
				break;
			case 2:
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subitem_discover_style_rank, null);
				RankViewHolder rankHolder = new RankViewHolder(convertView, list.get(groupPosition).items);
				convertView.setTag(rankHolder);
				break;
			case 3:
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subitem_discover_style_list, null);
				// The row's tag carries its item so the shared listener can read the uri back.
				convertView.setTag(list.get(groupPosition).items.get(childPosition));
				convertView.setOnClickListener(listStyleListener);
				break;
			default:
				break;
			}
			return convertView;
		}
		
		/**
		 * One listener is shared by every list-style row.
		 */
		private View.OnClickListener listStyleListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DiscoverItemData data = (DiscoverItemData) v.getTag();
				
				// A row with no uri does nothing when tapped.
				if (data != null && data.uri != null) {
					Intent intent = new Intent(getActivity(), RouterActivity.class);
					intent.setData(Uri.parse(data.uri));
					getActivity().startActivity(intent);
				}
			}
		};

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * banner类型
		 */
		class BannerViewHolder {
			/**
			 * Carousel that pages through all items of a banner category.
			 */
			private RollPagerView rollView;
			
			public BannerViewHolder(View convertView, List<DiscoverItemData> items) {
				rollView = (RollPagerView) convertView.findViewById(R.id.roll_view_discover_style_banner); 
				rollView.setPlayDelay(3000);
				rollView.setAnimationDurtion(500);
				// With one item or none there is no dot indicator and playback is paused;
				// otherwise translucent white dots show, with solid white marking the current
				// page.
				if (items.size() <= 1) {
					rollView.setHintView(null);
					rollView.pause(); // 如果只有一张图，则暂停播放
				} else {
					rollView.setHintView(new ColorPointHintView(getActivity(), Color.argb(50, 255, 255, 255), Color.WHITE));
				}
				RollViewAdapter adapter = new RollViewAdapter(items);
				rollView.setAdapter(adapter);
			}
			
			/**
			 * 活动轮播
			 */
			class RollViewAdapter extends StaticPagerAdapter {
				private List<DiscoverItemData> bannerData;
				
				public RollViewAdapter(List<DiscoverItemData> data) {
					super();
					bannerData = data;
				}
				
				@Override
				public View getView(ViewGroup container, final int position) {
					ImageView view = new ImageView(container.getContext());
					ImageLoaderUtils.displayImageView(view, bannerData.get(position).icon, 0, UiUtil.dip2Pixel(150), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A null or empty uri makes the tap do nothing; list rows and rank
							// cards check only for null.
							if (!StringUtil.isEmpty(bannerData.get(position).uri)) {
								Intent intent = new Intent(getActivity(), RouterActivity.class);
								intent.setData(Uri.parse(bannerData.get(position).uri));
								getActivity().startActivity(intent);
							}
						}
					});
					
					return view;
				}	
					
				@Override
				public int getCount() {
					return bannerData.size();
				}
				
			}
		}
		
		/**
		 * Group header showing the category name and icon.
		 */
		class ItemViewHolder {
			View titleLayout;
			ImageView titleIv;
			TextView titleTv;
			
			public ItemViewHolder(View convertView, DiscoverCategoryData discoverCategoryData) {
				titleLayout = convertView.findViewById(R.id.layout_discover_item_style_title);
				titleIv = (ImageView) convertView.findViewById(R.id.iv_discover_item_style_title);
				titleTv = (TextView) convertView.findViewById(R.id.tv_discover_item_style_title);
				
				// A category with an empty name hides the whole title layout, so only its children
				// show.
				if(!StringUtil.isEmpty(discoverCategoryData.categoryName)){
					titleTv.setText(discoverCategoryData.categoryName);
					ImageLoaderUtils.displayImageView(titleIv, discoverCategoryData.icon, UiUtil.dip2Pixel(60), UiUtil.dip2Pixel(60), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
					titleLayout.setVisibility(View.VISIBLE);
				}else{
					titleLayout.setVisibility(View.GONE);
				}
			}
		}
		
		/**
		 * rank类型
		 * 排行榜
		 */
		class RankViewHolder {
			/**
			 * Adapter for the rank strip's cards.
			 */
			private RankAdapter rankAdapter;
			
			public RankViewHolder(View convertView, List<DiscoverItemData> items) {
				// This assigns the fragment-level recyclerView field.
				recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView_discover_style_rank);
			
				// A one-span grid set horizontal lays the cards out as a single row that scrolls
				// sideways.
				GridLayoutManager gm = new GridLayoutManager(getActivity(), 1);
				gm.setOrientation(LinearLayoutManager.HORIZONTAL);
				recyclerView.setLayoutManager(gm);
				rankAdapter = new RankAdapter(items);
				recyclerView.setAdapter(rankAdapter);
				
				recyclerView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Asks the ancestors not to intercept, so sideways swipes scroll the strip
						// instead of being taken by the list or the refresh layout; returning
						// false lets the RecyclerView still handle the event.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
				rankAdapter = new RankAdapter(items);
			}
			
			/**
			 * 排行榜adapter
			 */
			private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
				private List<DiscoverItemData> items;
				
				public RankAdapter(List<DiscoverItemData> items) {
					this.items = items;
				}

				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
					// Type 34 (item has an extIcon) gets the two-image layout; any other type gets
					// the single-image layout.
					return viewType == 34 ? new RankSubItemDoubleViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_style_rank_recycler_double, null))
							: new RankSubItemSingleViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_style_rank_recycler_sinel, null));
				}

				@Override
				public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
					if(holder instanceof RankSubItemDoubleViewHolder){
						((RankSubItemDoubleViewHolder) holder).setRankDoubleData(items.get(position));
					}else if(holder instanceof RankSubItemSingleViewHolder){
						((RankSubItemSingleViewHolder) holder).setRankSingleData(items.get(position));
					}
					// The tag carries the item so rankListener can read its uri.
					holder.itemView.setTag(items.get(position));
					holder.itemView.setOnClickListener(rankListener);
				}

				/**
				 * 排行榜listener
				 */
				private View.OnClickListener rankListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DiscoverItemData data = (DiscoverItemData) v.getTag();
						// Cards with a null uri do nothing when tapped.
						if(data != null && data.uri != null){
							Intent intent = new Intent(getActivity(), RouterActivity.class);
							intent.setData(Uri.parse(data.uri));
							getActivity().startActivity(intent);
						}
					}
				};
				
				
				@Override
				public int getItemViewType(int position) {
					// An item with an empty extIcon is type 17 and uses the single layout,
					// otherwise 34. Example: extIcon "" gives 17, a non-empty extIcon gives 34.
					boolean isSingle = StringUtil.isEmpty(items.get(position).extIcon);
					
					return isSingle ? 17 : !isSingle ? 34 : getItemViewType(position);
				}

				@Override
				public int getItemCount() {
					// A null list shows no cards.
					return items == null ? 0 : items.size();
				}
				
				/**
				 * Card with a main image and an extra image, both circular and loaded at 200 dp,
				 * plus the rank name.
				 */
				class RankSubItemDoubleViewHolder extends RecyclerView.ViewHolder {
					ImageView mainHead;//图片
					ImageView extraHead;//图片
					TextView rankName; //排行榜名称
					
					public RankSubItemDoubleViewHolder(View itemView) {
						super(itemView);
						mainHead = (ImageView) itemView.findViewById(R.id.iv_rank_main_head);
						extraHead = (ImageView) itemView.findViewById(R.id.iv_rank_extra_head);
						rankName = (TextView) itemView.findViewById(R.id.tv_rank_name);
					}
					
					public void setRankDoubleData(DiscoverItemData discoverItemData){
						//加载主图
						ImageLoaderUtils.displayImageView(mainHead, discoverItemData.icon, UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(200), 0, ImageLoaderUtils.ImageShape.circle);
						//加载额外图
						ImageLoaderUtils.displayImageView(extraHead, discoverItemData.extIcon, UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(200), 0, ImageLoaderUtils.ImageShape.circle);
						//加载排行名称
						rankName.setText(discoverItemData.name);
					}
				}
				
				/**
				 * Card with only the main circular image and the rank name.
				 */
				class RankSubItemSingleViewHolder extends RecyclerView.ViewHolder {
					ImageView mainHead;//图片
					TextView rankName;//排行榜名称
					
					public RankSubItemSingleViewHolder(View itemView) {
						super(itemView);
						mainHead = (ImageView) itemView.findViewById(R.id.iv_rank_main_head);
						rankName = (TextView) itemView.findViewById(R.id.tv_rank_name);
					}
					
					public void setRankSingleData(DiscoverItemData discoverItemData){
						//加载主图
						ImageLoaderUtils.displayImageView(mainHead, discoverItemData.icon, UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(200), 0, ImageLoaderUtils.ImageShape.circle);
						//加载排行名称
						rankName.setText(discoverItemData.name);
				
					}
				}
			}
			
			
		}
    }

}
