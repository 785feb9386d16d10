/*
 * Shows a home feed built from one HomeNewAction request filtered by the sex stored in
 * BaseCommonFactory. Each returned section (banner, pin, user, group, pics) becomes one or more
 * MultipleItem rows in mutipleData, which HomeRecycleAdapter displays. The user, group and pics
 * rows each carry their own nested adapter built from Child entries. A swipe refresh, a
 * FiltrateData event or a TickleEvent triggers a reload. The beRefreshing flag lets only one
 * request run at a time, and reloadPending queues one more load to start after the current one
 * returns. The fragment also offers a filter dialog, a search page, a fading scroll-to-top button,
 * and a carryNew dialog that HomeRecycleAdapter can trigger.
 */
package com.evranor.icebreaker.view.hunt;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.TickleEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.model.data.FiltrateData;
import com.evranor.icebreaker.remote.action.carrynew.CarryNewAction;
import com.evranor.icebreaker.remote.action.home.HomeNewAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.carrynew.CarryNewData;
import com.evranor.icebreaker.remote.data.home.BannerData;
import com.evranor.icebreaker.remote.data.home.HomeNewData;
import com.evranor.icebreaker.remote.data.home.HomeNewDataList;
import com.evranor.icebreaker.remote.data.home.PinData;
import com.evranor.icebreaker.remote.data.picture.PictureWallData;
import com.evranor.icebreaker.remote.data.queue.QueueData;
import com.evranor.icebreaker.remote.data.room.ChatRoomData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.base.RouterActivity;
import com.evranor.icebreaker.view.common.BaseCommonFactory;
import com.evranor.icebreaker.view.hunt.adapter.HomeChildGroupRecycleAdapter;
import com.evranor.icebreaker.view.hunt.adapter.HomeChildPicRecycleAdapter;
import com.evranor.icebreaker.view.hunt.adapter.HomeChildUserRecycleAdapter;
import com.evranor.icebreaker.view.hunt.adapter.HomeRecycleAdapter;
import com.evranor.icebreaker.view.hunt.holder.Child;
import com.evranor.icebreaker.view.hunt.holder.MultipleItem;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.Logger;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ListUserNewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		HomeRecycleAdapter.CarryNew {
	private SwipeRefreshLayout swipeRefreshLayout;

	private RecyclerView mRecyclerView;

	/**
	 * This flag is true from the moment a request is enqueued until its callback runs, and it
	 * blocks any second concurrent load.
	 */
	boolean beRefreshing = false;
	private HomeRecycleAdapter homeRecycleAdapter;
	private HomeChildPicRecycleAdapter childPicRecycleAdapter;
	private HomeChildUserRecycleAdapter childRecycleAdapter;
	private HomeChildGroupRecycleAdapter childGroupRecycleAdapter;
	private List<UserProfileData> userProfileDatas;

	List<ChatRoomData> chatRoomDatas;

	private ImageView scrollTopIv;

	List<PictureWallData> pictureWallDatas;
	private HomeNewDataList data;

	/**
	 * This list is reassigned to each section's raw element list while the response is parsed.
	 */
	private List<Object> allDataList;

	private FiltrateData bean = null;
	private ImageView llSexSelect;
	private ImageView ivSearch;

	private ProgressBar pro_handpick;

	private boolean isSize = true;

	/**
	 * Set by a filter change that arrives during a load. The callback clears it and calls loadData
	 * once more.
	 */
	private boolean reloadPending = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_user_fragment_new, container, false);

		// The default filter is the opposite of the signed-in user's sex: "F" gives "M", and any
		// other value gives "F". The result is stored in a static field that the rest of this
		// class reads.
		BaseCommonFactory.sex = "F".equals(ModelManager.getMemoryModel().getUserProfile().sex) ? "M" : "F";

		llSexSelect = (ImageView) view.findViewById(R.id.ll_sex_select);
		ivSearch = (ImageView) view.findViewById(R.id.iv_search);
		pro_handpick = (ProgressBar) view.findViewById(R.id.pro_handpick);

		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_user_list_swip);

		mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecycleView);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(manager);

		scrollTopIv = (ImageView) view.findViewById(R.id.scroll_top_iv);

		scrollTopFunction();

		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		llSexSelect.setOnClickListener(this);
		ivSearch.setOnClickListener(this);

		// The adapter keeps a reference to mutipleData, so the callback's clear/add followed by
		// notifyDataSetChanged updates the list.
		homeRecycleAdapter = new HomeRecycleAdapter(getActivity(), mutipleData, this, mRecyclerView);
		// The load is asynchronous, so it is safe to start it before the adapter is attached; rows
		// appear when the callback fires.
		loadData();
		homeRecycleAdapter.openLoadAnimation(2);
		mRecyclerView.setAdapter(homeRecycleAdapter);

		// The check avoids a double registration if the view is created again while the fragment
		// instance, which unregisters only in onDestroy, is still registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return view;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sex_select:
			FiltrateDialogFragment filtrateDialogFragment = new FiltrateDialogFragment();
			Bundle bundle = new Bundle();
			// The dialog receives a fresh FiltrateData prefilled with the current sex, under the
			// key "FiltrateData".
			bean = new FiltrateData();
			bean.sex = BaseCommonFactory.sex;
			bundle.putParcelable("FiltrateData", bean);
			filtrateDialogFragment.setArguments(bundle);
			showFrgmtDlg(filtrateDialogFragment);
			break;
		case R.id.iv_search:
			FlowController.launchPage(getActivity(), ActivityType.search_user, null);
			break;
		}
	}

	private void scrollTopFunction() {
		scrollTopIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecyclerView.smoothScrollToPosition(0);
			}
		});
		// OnScrollChangeListener exists only from API 23, so on older devices the button's
		// visibility is never updated here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
					// The cast relies on the LinearLayoutManager set in onCreateView.
					int listVisibility = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

					if (listVisibility > 5) {
						scrollTopIv.setVisibility(View.VISIBLE);
						// ImageView.setAlpha(int) uses 0-255, so the button fades in as the user
						// scrolls. A last visible position of 6 gives 100, 7 gives 150, 8 gives
						// 200, and 9 or more is fully opaque. At 5 or less the button is hidden.
						switch (listVisibility) {
						case 6:
							scrollTopIv.setAlpha(100);
							break;
						case 7:
							scrollTopIv.setAlpha(150);
							break;
						case 8:
							scrollTopIv.setAlpha(200);
							break;
						default:
							scrollTopIv.setAlpha(255);
						}

					} else {
						scrollTopIv.setVisibility(View.GONE);
					}

				}
			});
		}
	}

	private void loadData() {

		// The spinner is shown even when a request is already running, and it is hidden when a
		// response arrives.
		pro_handpick.setVisibility(View.VISIBLE);

		if (!beRefreshing) {
			beRefreshing = true;
			// The sex is captured when the request is built, so a later filter change does not
			// affect a request that is already running.
			final String sex = BaseCommonFactory.sex;
			Logger.e("load", BaseCommonFactory.sex + "--" + sex);
			final HomeNewAction discoverNewAction = new HomeNewAction(sex);
			discoverNewAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					// The busy state and spinners are reset for success and failure alike, so a
					// failed load does not block later loads.
					swipeRefreshLayout.setRefreshing(false);
					beRefreshing = false;
					pro_handpick.setVisibility(View.GONE);
					if (action.isSuccess()) {
						// Rows are cleared only on success, so a failed request leaves the
						// previous feed on screen.
						mutipleData.clear();
						pro_handpick.setVisibility(View.GONE);
						data = discoverNewAction.getData(HomeNewDataList.class);

						List<HomeNewData> dataList = data.list;

						for (HomeNewData datas : dataList) {
							allDataList = datas.data.list;
							List<Child> childList = new ArrayList<>();

							switch (datas.type) {
							case "banner":
								Logger.e("datas", datas.data.toString());
								if (allDataList != null) {
									List<BannerData> bannerDatas = new ArrayList<>();
									for (Object bannerObj : allDataList) {
										// Each raw element is written back to JSON and parsed as
										// the section's class, which turns the generic list
										// element into a typed object. The pin, user, group and
										// pics sections repeat this round trip.
										String s = new Gson().toJson(bannerObj);
										BannerData bannerData = new Gson().fromJson(s.trim(), BannerData.class);
										bannerDatas.add(bannerData);
									}
									// Set from each banner load; the field starts true.
									isSize = bannerDatas.size() > 1;
									// The banner row uses view type 0, and its last argument is
									// true only when there are at least two banners.
									mutipleData.add(new MultipleItem(0, new RollAdapter(bannerDatas), isSize));
								}
								break;
							case "pin":

								if (allDataList != null) {
									List<PinData> pinDatas = new ArrayList<>();
									for (Object pin : allDataList) {
										String s = new Gson().toJson(pin);
										PinData pinData = new Gson().fromJson(s.trim(), PinData.class);
										pinDatas.add(pinData);
									}
									Logger.e("pin000", pinDatas.size() + "");
									for (PinData pinData : pinDatas) {
										// Each pin becomes its own type 1 row rather than being
										// grouped under one nested adapter.
										mutipleData.add(new MultipleItem(1, pinData));
									}

								}
								break;

							case "user":
								String userTitle = datas.data.title;
								String ct = datas.data.ct;

								if (allDataList != null) {
									userProfileDatas = new ArrayList<>();
									for (Object userProfile : allDataList) {
										String s = new Gson().toJson(userProfile);
										UserProfileData userProfileData = new Gson().fromJson(s.trim(), UserProfileData.class);
										userProfileDatas.add(userProfileData);
									}
									// Only the section whose title equals this literal passes each
									// user's distance into the child. Every other user section
									// passes an empty string.
									if ("附近的人".equals(userTitle)) {
										for (UserProfileData userProfileData : userProfileDatas) {
											Child child = new Child(1, userProfileData.getAvatar(),
													userProfileData.getNickName(), userProfileData.age, userProfileData.distance,
													userProfileData.getUserId(), userProfileData.getSex());
											childList.add(child);
										}
									} else {
										for (UserProfileData userProfileData : userProfileDatas) {
											Child child = new Child(1, userProfileData.getAvatar(),
													userProfileData.getNickName(), userProfileData.age, "",
													userProfileData.getUserId(), userProfileData.getSex());
											childList.add(child);
										}
									}

									// A type 2 child, carrying the sex, title and ct, is appended
									// after the users as the last entry of the nested list.
									childList.add(new Child(2, BaseCommonFactory.sex, userTitle, datas.data.ct));
									childRecycleAdapter = new HomeChildUserRecycleAdapter(getActivity(), childList);

									childRecycleAdapter.openLoadAnimation(2);

									// User, group and pics sections all use row type 2 with a
									// nested adapter, and the final string tells them apart.
									mutipleData.add(new MultipleItem(2, userTitle, childRecycleAdapter,
											datas.data.ct, BaseCommonFactory.sex, "user"));
								}
								break;
							case "group":
								String groupTitle = datas.data.title;
								Logger.e("2222", groupTitle);

								// The list is replaced even when the section has no elements, but
								// a row is added only when allDataList is not null.
								chatRoomDatas = new ArrayList<>();
								if (allDataList != null) {
									for (Object group : allDataList) {
										String s = new Gson().toJson(group);
										ChatRoomData chatRoomData = new Gson().fromJson(s.trim(), ChatRoomData.class);
										chatRoomDatas.add(chatRoomData);
									}
									for (ChatRoomData room : chatRoomDatas) {
										Child child = new Child(room.creator.getNickName(), room.creator.getAvatar(), room.roomTag,
												room.roomTitle, room.onlineCnt, Long.parseLong(room.roomId), room.creator.myLevel);
										childList.add(child);
									}
									childGroupRecycleAdapter = new HomeChildGroupRecycleAdapter(R.layout.child_recycle_group_layout,
											childList);
									childGroupRecycleAdapter.openLoadAnimation(2);
									mutipleData.add(new MultipleItem(2, groupTitle, childGroupRecycleAdapter,
											datas.data.ct, BaseCommonFactory.sex, "group"));
								}
								break;

							case "pics":
								String picsTitle = datas.data.title;

								pictureWallDatas = new ArrayList<>();
								if (allDataList != null) {
									for (Object pictureWall : allDataList) {
										String s = new Gson().toJson(pictureWall);
										PictureWallData pictureWallData = new Gson().fromJson(s.trim(), PictureWallData.class);
										pictureWallDatas.add(pictureWallData);
									}

									for (PictureWallData pictureWallData : pictureWallDatas) {
										Child child = new Child(1, pictureWallData.user.getAvatar(),
												pictureWallData.user.getNickName(), pictureWallData.imageUrl, pictureWallData.width,
												pictureWallData.height, pictureWallData.user.getUserId());
										childList.add(child);
									}
									// Unlike the user section, the pics section's trailing type 2
									// child carries only the sex.
									childList.add(new Child(2, BaseCommonFactory.sex));

									childPicRecycleAdapter = new HomeChildPicRecycleAdapter(getActivity(), childList);
									childPicRecycleAdapter.openLoadAnimation(2);
									mutipleData.add(new MultipleItem(2, picsTitle, childPicRecycleAdapter,
											datas.data.ct, BaseCommonFactory.sex, "pics"));

								}

								break;
							}
						}
					}
					// The notify runs on failure as well, which simply redraws the unchanged rows.
					homeRecycleAdapter.notifyDataSetChanged();
					// The queued reload runs only after this response has been rendered, and it
					// reads the sex that the filter event has already stored.
					if (reloadPending) {
						reloadPending = false;
						loadData();
					}
				}
			});
			discoverNewAction.enquene(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the guarded register in onCreateView.
		EventBus.getDefault().unregister(this);

	}

	@Subscribe
	public void onEventMainThread(QueueData event) {
		if (event != null) {
			if (event.myPosition == null) {
			}
		}
	}

	@Subscribe
	public void onEventMainThread(FiltrateData event) {
		// The chosen sex becomes the shared filter before reloading; if a load is already running,
		// the reload follows once it returns.
		BaseCommonFactory.sex = event.sex;
		Logger.e("sss", event.sex + "--" + BaseCommonFactory.sex);
		if (beRefreshing) {
			reloadPending = true;
		}
		// If a filter arrives while a load is running, reloadPending is set and onRefresh only
		// stops the swipe indicator. The running load's callback then calls loadData again with
		// the new sex.
		onRefresh();
	}

	@Subscribe
	public void onEventMainThread(TickleEvent event) {
		// If a load is already running, this shows the progress bar and starts nothing new; the
		// running load's callback hides it.
		loadData();
	}

	@Override
	public void onRefresh() {
		// While a load is running, a swipe only cancels its own indicator instead of starting a
		// second request.
		if (beRefreshing) {
			swipeRefreshLayout.setRefreshing(false);
		} else {
			loadData();
		}
	}

	/**
	 * Builds one image page for each banner, for the rolling pager in the type 0 row.
	 */
	private class RollAdapter extends StaticPagerAdapter {
		List<BannerData> list;

		public RollAdapter(List<BannerData> bannerList) {
			this.list = bannerList;

		}

		@Override
		public View getView(ViewGroup container, final int position) {
			final ImageView imageView = new ImageView(container.getContext());
			// The icon loads asynchronously, and the bitmap is assigned only when the load
			// completes, so the page starts out empty.
			ImageLoaderUtils.loadNoClipImageBitmap(list.get(position).icon, 0, UiUtil.dip2Pixel(200), 0,
					ImageLoaderUtils.ImageShape.boundedRectangle, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);

							imageView.setImageBitmap(loadedImage);
						}
					});
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 这里不同的ImageView
																// ScaleType会影响轮播图的内部高度
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), RouterActivity.class);
					// Tapping a banner opens RouterActivity with the banner's uri as the intent
					// data.
					intent.setData(Uri.parse(list.get(position).uri));
					getActivity().startActivity(intent);
				}
			});

			return imageView;
		}

		@Override
		public int getCount() {
			// A null list is reported as having no pages.
			return list == null ? 0 : list.size();
		}
	}

	/**
	 * This is the shared backing list for HomeRecycleAdapter; loadData changes it only on success.
	 */
	ArrayList<MultipleItem> mutipleData = new ArrayList<>();

	@Override
	public void carryNew() {
		// Fetches a profile and, on success, shows CarryNewFragment with it under the key
		// "carryNew". A failed request shows nothing.
		final CarryNewAction carryNewAction = new CarryNewAction();
		carryNewAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					CarryNewData data = carryNewAction.getData(CarryNewData.class);
					CarryNewFragment fragment = new CarryNewFragment();
					Bundle bundle = new Bundle();
					bundle.putParcelable("carryNew", data.profile);
					fragment.setArguments(bundle);
					showFrgmtDlg(fragment);
				}
			}
		});
		carryNewAction.enquene(null);
	}
}
