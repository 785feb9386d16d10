/*
 * Displays one user's profile in a single list view with three switchable tabs: details, pictures
 * and gifts. initViews inflates the header views and builds two mirrored tab groups, then initData
 * queries the profile; its callback hands the result to loadParamData, which fills the header and,
 * for the signed-in user, turns on editing. Edits made on other screens come back as EventBus
 * events handled by ProfileEventCallback, which patches the static userData, updates the
 * completeness count and refreshes rows. Photo and video picks return through onActivityResult,
 * are uploaded with Qiniu, then registered with the server before the picture list reloads. For
 * other users, the follow, chat, block and report controls start remote actions whose callbacks
 * update the screen.
 */
package com.evranor.icebreaker.view.profile;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.callback.AbstractCallback;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.CityEvent;
import com.evranor.icebreaker.event.DeFriendEvent;
import com.evranor.icebreaker.event.FragmentShowEvent;
import com.evranor.icebreaker.event.FriendEvent;
import com.evranor.icebreaker.event.InterestEvent;
import com.evranor.icebreaker.event.PicEvent;
import com.evranor.icebreaker.event.RefreshPicEvent;
import com.evranor.icebreaker.event.RefreshProfileEvent;
import com.evranor.icebreaker.event.UpdateAvaterEvent;
import com.evranor.icebreaker.event.UpdateNameEvent;
import com.evranor.icebreaker.event.UpdateProfileEvent;
import com.evranor.icebreaker.event.UpdateSignature;
import com.evranor.icebreaker.event.UpdateZsTagEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.InterestParam;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.flow.PickVideoParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.ReportParam;
import com.evranor.icebreaker.flow.UserCpParam;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.follow.FollowAction;
import com.evranor.icebreaker.remote.action.gift.DetailAction;
import com.evranor.icebreaker.remote.action.im.CreateAction;
import com.evranor.icebreaker.remote.action.im.HideAction;
import com.evranor.icebreaker.remote.action.im.QueryConversationProfileAction;
import com.evranor.icebreaker.remote.action.user.QueryPicAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.action.user.UnDeFriendAction;
import com.evranor.icebreaker.remote.action.user.UpdateAction;
import com.evranor.icebreaker.remote.action.user.UpdatePicAction;
import com.evranor.icebreaker.remote.action.video.UpdateVideoAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.assist.InterestData;
import com.evranor.icebreaker.remote.data.content.ImageData;
import com.evranor.icebreaker.remote.data.content.VideoData;
import com.evranor.icebreaker.remote.data.gift.DetailData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.user.NameData;
import com.evranor.icebreaker.remote.data.user.PicData;
import com.evranor.icebreaker.remote.data.user.SignatureData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.remote.request.follow.FollowRequest;
import com.evranor.icebreaker.remote.request.im.CreateRequest;
import com.evranor.icebreaker.util.ConstellationUtil;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.util.RelationEnum;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.GuidePageFragment;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.common.Tab;
import com.evranor.icebreaker.view.home.TabButtonGroup;
import com.evranor.icebreaker.view.hunt.LocalTagContainerLayout;
import com.evranor.icebreaker.view.profile.adapter.UserProfileGiftAdapter;
import com.evranor.icebreaker.view.profile.adapter.UserProfilePicAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylarix.common.proto.Cancelable;
import com.sylarix.common.util.BaiduLocationUtil;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.LocationInfo;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.SimpleMenuGroup;
import com.sylarix.common.view.date.DatePickDialog;
import com.sylarix.common.view.date.DateTimePickListener;
import com.sylarix.common.view.date.DateTimePickObj;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.json.JSONObject;

/**
 * The layout comes from the EActivity annotation, and fields marked ViewById are bound before
 * initViews runs. ListFooterCallback lets the list footer ask for more gift pages through refresh,
 * and DateTimePickListener delivers the birthday picked in the age dialog to pickDateTime.
 */
@EActivity(R.layout.user_profile_layout)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class UserProfileActivity extends BaseActivity implements ListFooterUtil.ListFooterCallback,DateTimePickListener {
	// These are static, so every instance of this activity shares them. The profile loaded last
	// replaces the one an earlier instance showed, and cid is cleared whenever another user's
	// profile loads, until its conversation lookup sets it.
	private static UserProfileData userData = null;
	private static String cid = null;
	// Holds "y" after toggle position 0 and "n" after position 1, set by onSwitched. With "y", the
	// picture query and upload actions are built with the type argument; with "n", they use the
	// overloads without it. Because the field is static, it is shared with every other instance.
	public static String pic_type = "y";
	// Filled with one of three label texts in UserInfoAdapter.getView. clickMore and the scroll
	// listener compare against those exact strings, so it stays empty until the details row has
	// been bound once.
	String relation = "";
	// bFreshingPic is true while a picture query is in flight. bFinishingPic becomes true after
	// the first successful load, which lets queryPic show the adapter at once on later visits.
	boolean bFreshingPic = false;
	boolean bFinishingPic = false;
	// bFreshingGift keeps refresh from starting a second gift load while one is running.
	// bFinishGift is set once a page returns fewer than count items, which ends footer paging.
	boolean bFreshingGift = false;
	boolean bFinishGift = false;
	// Passed to DetailAction as the gift filter: "1" for toggle position 0 and null for position
	// 1.
	private String gift_type = null;
	// "p" while the pictures tab owns the toggle bar and "g" while the gifts tab does.
	// picSelectOnclick uses it to choose which query the two buttons rerun.
	private String select_type = "p";
	// Copied from the profile only when it is non-null. showAdapter uses it to pick the starting
	// gift toggle, and queryGift passes it to the gift adapter.
	private String sex = null;

	// Binds one title/value row inside the details layout. getView builds a new holder on every
	// bind, so these fields always point at the row views currently on screen.
	public class ProfileItemHolder {
		View content;
		TextView title;
		public TextView label;
		ImageView next;
		public View red;

		/**
		 * A null or empty value shows the unfilled placeholder in grey, plus the red dot when the
		 * row is editable (showNext). Any other value is shown in dark text. Two exact strings get
		 * their own colour: the no-data text that getView uses for an empty often-played field
		 * turns grey, and the location prompt turns purple. showNext also shows the arrow and
		 * attaches the click listener.
		 */
		ProfileItemHolder(View content, String tt, String ll, boolean showNext, View.OnClickListener clickListener) {
			this.content = content;
			this.title = (TextView) content.findViewById(R.id.activity_item_title);
			this.label = (TextView) content.findViewById(R.id.activity_item_content);
			this.next = (ImageView) content.findViewById(R.id.activity_item_next);
			this.red = content.findViewById(R.id.vi_circle_red);

			this.title.setText(tt);
			// "".equals(ll) is false for null, so a null value falls through to the placeholder
			// branch without throwing.
			if (!("").equals(ll) && null != ll) {
				this.red.setVisibility(View.GONE);
				this.label.setText(ll);
				this.label.setTextColor(getResources().getColor(R.color.deep_black));
				if (ll.equals("暂无")) {
					this.label.setTextColor(getResources().getColor(R.color.low_gray));
				}
				if (ll.equals("请允许访问您的当前位置")) {
					this.label.setTextColor(getResources().getColor(R.color.purple));
				}
			} else {
				this.label.setText("未填写");
				if (showNext) {
					this.red.setVisibility(View.VISIBLE);
				}
				this.label.setTextColor(getResources().getColor(R.color.low_gray));
			}

			if (showNext) {
				this.next.setVisibility(View.VISIBLE);
				content.setOnClickListener(clickListener);
			} else {
				this.next.setVisibility(View.GONE);
			}
		}

		/**
		 * Lets the event handlers change a bound row's text without rebuilding the whole details
		 * list.
		 */
		private void setLabel(String ll) {
			this.label.setText(ll);
		}

		/**
		 * Takes a resolved colour int, such as the result of getResources().getColor, not a
		 * resource id.
		 */
		private void setLabelColor(int res) {
			this.label.setTextColor(res);
		}
	}

	// Binds a row of tag chips. An empty or null list shows the empty panel with placeholder text
	// instead. The two rows matched by their exact titles get their own placeholder and never show
	// the red dot. colorType picks one of three chip palettes.
	public class ProfileInterestItemHolder {
		View content;
		TextView title;
		TextView tagDataEmpty;
		LocalTagContainerLayout tagContainerLayout;
		ImageView next;
		RelativeLayout dataEmptyShow;
		List<String> tagList;
		public View red;

		ProfileInterestItemHolder(View content, String tt, List<String> tagList, boolean showNext, View.OnClickListener clickListener, int colorType) {
			this.content = content;
			this.title = (TextView) content.findViewById(R.id.activity_interest_item_title);
			this.tagDataEmpty = (TextView) content.findViewById(R.id.tv_tag_data_empty);
			this.tagContainerLayout = (LocalTagContainerLayout) content.findViewById(R.id.activity_interest_item_tags);
			this.next = (ImageView) content.findViewById(R.id.activity_interest_item_next);
			this.dataEmptyShow = (RelativeLayout) content.findViewById(R.id.ll_tag_data_empty);
			this.red = content.findViewById(R.id.vi_circle_red);
			this.title.setText(tt);
			this.tagList = tagList;
			if (tagList == null || tagList.size() == 0) {
				this.dataEmptyShow.setVisibility(View.VISIBLE);
				this.tagContainerLayout.setVisibility(View.GONE);
				this.tagDataEmpty.setText("未填写");
				if (showNext) {
					this.red.setVisibility(View.VISIBLE);
				} else {
					this.red.setVisibility(View.GONE);
				}
				// These checks run after the red-dot choice above and override it, so these two
				// rows never show the dot even when editable.
				if ("专属标签".equals(tt)) {
					this.tagDataEmpty.setText("未设置");
					this.red.setVisibility(View.GONE);
				}
				if ("评价".equals(tt)) {
					this.tagDataEmpty.setText("暂无人评价");
					this.red.setVisibility(View.GONE);
				}
			} else {
				this.dataEmptyShow.setVisibility(View.GONE);
				this.tagContainerLayout.setVisibility(View.VISIBLE);
				setTag(colorType);
			}

			if (showNext) {
				this.next.setVisibility(View.VISIBLE);
				content.setOnClickListener(clickListener);
			} else {
				this.next.setVisibility(View.GONE);
			}
		}

		/**
		 * Rebuilds the chips from scratch: it clears them, resets the theme, applies a white
		 * container, then adds one chip per entry. A colorType outside 0–2 leaves the chip colours
		 * as the layout already had them.
		 */
		public void setTag(int colorType) {
			tagContainerLayout.removeAllTags();
			tagContainerLayout.setTheme(-1);
			tagContainerLayout.setBackgroundColor(getResources().getColor(R.color.white));
			tagContainerLayout.setBorderColor(getResources().getColor(R.color.white));

			tagContainerLayout.setTagTextSize(30);
			tagContainerLayout.setTagHorizontalPadding(18);
			tagContainerLayout.setTagVerticalPadding(14);

			if (colorType == 0) {
				tagContainerLayout.setTagTextColor(getResources().getColor(R.color.profile_tag_text_color_0));
				tagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.profile_tag_bg_color_0));
				tagContainerLayout.setTagBorderColor(getResources().getColor(R.color.profile_tag_bg_color_0));
			} else if (colorType == 1) {
				tagContainerLayout.setTagTextColor(getResources().getColor(R.color.profile_tag_text_color_1));
				tagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.profile_tag_bg_color_1));
				tagContainerLayout.setTagBorderColor(getResources().getColor(R.color.profile_tag_bg_color_1));
			} else if (colorType == 2) {
				tagContainerLayout.setTagTextColor(getResources().getColor(R.color.profile_tag_text_color_2));
				tagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.profile_tag_bg_color_2));
				tagContainerLayout.setTagBorderColor(getResources().getColor(R.color.profile_tag_bg_color_2));
			}

			tagContainerLayout.setTagBorderRadius(10);

			// tagList can be null here when setTagList was given a null list.
			if (tagList != null) {
				for (int j = 0; j < tagList.size(); j++) {
					tagContainerLayout.addTag(tagList.get(j));
				}
			}
		}

		/**
		 * Only stores the list. The caller must call setTag afterwards to redraw, as the
		 * UpdateZsTagEvent handler does.
		 */
		public void setTagList(List<String> tagList) {
			this.tagList = tagList;
		}
	}

	// UNSPECIFIED measure specs created in onCreate. They are used to measure other_operate and
	// headerTab at their natural size before layout has run.
	private int w;
	private int h;
	@ViewById(R.id.user_profile_tab_zone)
	View tabZone;
	@ViewById(R.id.ll_other_operate)
	LinearLayout other_operate;
	@ViewById(R.id.user_profile_tab_zone_gift)
	View tabZoneGift;
	@ViewById(R.id.user_profile_tab_zone_picture)
	View tabZonePic;
	@ViewById(R.id.user_profile_tab_zone_userinfo)
	View tabZoneUserInfo;
	// These are looked up in initViews from the inflated profile and tab headers, not bound by
	// annotation.
	View headerProfile;
	LinearLayout userInfo;
	ImageView headerAvatar;
	RelativeLayout headUserInfo;
	TextView headerName;
	TextView headEvaluateStart;
	ImageView headerGender;
	TextView headerGrade;
	ImageView iv_cp_avater;
	TextView headerLocation;
	@ViewById(R.id.profile_follow)
	ImageView follow_icon;
	private ProfileInterestItemHolder tagItemHolder;
	@ViewById(R.id.follow_text)
	TextView follow_text;
	View headerTab;
	View headerTabUserInfo;
	View headerTabPic;
	View headerTabGift;
	// The two-button toggle bar. It is added as a list header for the pictures and gifts tabs,
	// removed for the details tab, and relabelled for each tab.
	private View picHeader;
	View circle_red_user;
	// Null when the profile's user id is 0 or less. It is passed to FollowAction and to the report
	// page.
	private Integer toUserId;
	// Two tab groups show the same three tabs: one inside the list header that scrolls, one in the
	// fixed zone. Each group's click handler checks the matching tab in the other group so both
	// stay in step.
	private ArrayList<Tab> tabs;
	private TabButtonGroup tabButtonGroup;
	private ArrayList<Tab> zoneTabs;
	private TabButtonGroup zoneTabButtonGroup;
	private TextView pic_open, pic_secret;
	@ViewById(R.id.user_profile_title)
	View userProfileTitle;
	@ViewById(R.id.user_profile_list_view)
	ListView listView;
	@ViewById(R.id.user_profile_title_text)
	TextView title;
	ListFooterUtil footerUtil;
	FrameLayout header_fr_cp_avater;
	private ProfileItemHolder userIdHolder;
	private ProfileItemHolder signatrueHolder;

	@ViewById(R.id.chat_other_btn)
	RelativeLayout chat_other;
	@ViewById(R.id.user_profile_more)
	ImageView user_profile_more;

	private ProfileItemHolder relationHolder;
	private ProfileItemHolder homeHolder;
	private ProfileItemHolder ageHolder;
	private ProfileItemHolder oftenPlayHolder;
	private ProfileItemHolder lastOnlineHolder;
	private ProfileInterestItemHolder interestItemHolder;
	private ProfileInterestItemHolder impressionHolder;
	private RelativeLayout.LayoutParams userParams;
	private ProfileItemHolder locationHolder;

	private UserProfilePicAdapter picAdapter;
	private UserProfileGiftAdapter giftAdapter;

	// Converts 2 dp to pixels once, when the instance is created.
	private final int SELECTED_HEIGHT = UiUtil.dip2Pixel(2);
	private boolean isFirst = false;

	// Becomes "video" once a picked video is accepted. showPhotoSelect then marks the cover-photo
	// request, and it is reset to "img" after the cover has been handled.
	private String img_type = "img";
	// -1 before any tab is shown, then 0 for details, 1 for pictures and 2 for gifts. Starting at
	// -1 lets the first showUserInfo call pass its guard.
	private int currentPage = -1;
	private UserInfoAdapter userInfoAdapter;
	// Converted from 1 dp to pixels in initViews. Icon width is (list width − paddingIcon) /
	// Column_Icon_Num; for example, a 1083 px list with 3 px padding gives (1083 − 3) / 3 = 360.
	private int paddingIcon = 1;
	private int Column_Icon_Num = 3;
	// 365 days in milliseconds, 31,536,000,000. The long cast on the first factor keeps the
	// product from overflowing int. Age is elapsed time divided by this and truncated, so leap
	// days are not counted.
	private long yearMs = (long) 365 * 24 * 3600 * 1000L;

	boolean isSelf = false;

	// Prefix added to uploaded file names to form the avatar and video URLs stored in the profile
	// and in VideoData.
	private static String VIDEO_URL = QiniuUpload.getDownloadUrl("http://image.cdn-host.example/");
	private VideoData videoData;
	// Set when the location row is tapped. Later binds then hide that row.
	private boolean isTrue;

	// Section codes for changeProfileComplete. Each isHave flag records whether that section has
	// already counted toward perComplete.
	public final int ADD_AGE = 1;
	public final int ADD_SIGNATRUE = 2;
	public final int ADD_HOME = 3;
	public final int ADD_INTERESTS = 4;
	public boolean isHaveAge = false;
	public boolean isHaveSignatrue = false;
	public boolean isHaveHome = false;
	public boolean isHaveInteresis = false;
	// Registered with EventBus in onCreate and unregistered in onDestroy.
	ProfileEventCallback callback = new ProfileEventCallback();

	// Does nothing without a ProfileDetailParam. The user id comes from the param's embedded
	// profile when present, otherwise from its bare user id. initViews calls this method, and
	// onRestart calls it again 500 ms later, so returning to the screen reloads the profile.
	@TargetApi(16)
	private void initData() {
		videoData = new VideoData();
		ProfileDetailParam param = getParam(ProfileDetailParam.class);
		if (null != param) {

			final QueryProfileAction queryProfileAction;
			if (null != param.getData()) {
				queryProfileAction = new QueryProfileAction(param.getData().getUserId());
			} else {
				queryProfileAction = new QueryProfileAction(param.getUserId());
			}

			queryProfileAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {

						UserProfileData data = queryProfileAction.getData(UserProfileData.class);
						if (data == null) {
							return;
						}

						// The signed-in user's fresh profile also replaces the cached one in the
						// memory model. changeProfileComplete later writes into that cached
						// profile.
						if (data.getUserId() == ModelManager.getMemoryModel().getMyUserId()) {
							ModelManager.getMemoryModel().setUserProfile(data);
							param.setIsSelf(true);
						} else {
							param.setIsSelf(false);
						}

						param.setData(data);
						loadParamData(param);
						// Makes getView rebuild every holder from the newly loaded userData.
						userInfoAdapter.notifyDataSetChanged();

						// Only the signed-in user can tap the avatar to replace it or tap the name
						// to edit it; for anyone else both listeners are cleared.
						if (param.isSelf()) {
							headerAvatar.setOnClickListener(headerAvatarListener);
							headerName.setOnClickListener(editNameListener);
						} else {
							headerAvatar.setOnClickListener(null);
							headerName.setOnClickListener(null);
						}

					}

					// Runs on failure too, so it closes the spinner shown by setShowProgress or by
					// onRestart either way.
					hideProgress();
				}
			}).setShowProgress(true).enquene(null);
		}

	}

	// Copies the param into isSelf and the static userData, then fills the header. With a null
	// param, the profile already held in the static field is shown again. The level badge uses 0
	// for a null level and picks its background by thresholds 3, 6, 9 and 12: level 7 fails ≤3 and
	// ≤6 and gets the 7–9 drawable, level 14 gets the last one.
	private void loadParamData(ProfileDetailParam param) {
		if (null != param) {
			isSelf = param.isSelf();
			userData = param.getData();
		}
		if (null != userData.sex) {
			sex = userData.sex;
		}
		if (null != userData.topCp) {
			if (null != userData.topCp.profile) {
				header_fr_cp_avater.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayThumbnail(iv_cp_avater, userData.topCp.profile.getAvatar(), 70, 70, 0,
						ImageLoaderUtils.ImageShape.circle);
			}
		} else {
			header_fr_cp_avater.setVisibility(View.GONE);
		}
		// The user-info block is pinned to the bottom of the header for the signed-in user and to
		// the top for anyone else.
		userParams = (RelativeLayout.LayoutParams) userInfo.getLayoutParams();
		if (null != userData) {
			if (!TextUtils.isEmpty(userData.getAvatar())) {
				ImageLoaderUtils.displayImageView(headerAvatar, userData.getAvatar(), UiUtil.dip2Pixel(500),
						UiUtil.dip2Pixel(500), 0, ImageLoaderUtils.ImageShape.rectangle);
			}
			headerName.setText(userData.getNickName());
			if (!TextUtils.isEmpty(userData.sex) && userData.sex.equals(UserProfileData.Male)) {
				headerGender.setImageResource(R.drawable.gender_male);
			} else if (!TextUtils.isEmpty(userData.sex) && userData.sex.equals(UserProfileData.FeMale)) {
				headerGender.setImageResource(R.drawable.gender_female);
			}
			// The action bar is made visible and measured with UNSPECIFIED specs before the list
			// layout is built, so its measured height is ready for the margin set below.
			other_operate.setVisibility(View.VISIBLE);
			other_operate.measure(w, h);
			int myLevel = null != userData.myLevel ? userData.myLevel.intValue() : 0;
			headerGrade.setText("Lv " + myLevel);
			if ("y".equals(userData.isNew)) {
				img_user_new.setVisibility(View.VISIBLE);
			} else {
				img_user_new.setVisibility(View.GONE);
			}
			if ("y".equals(userData.isRd)) {
				img_user_recommend.setVisibility(View.VISIBLE);
			} else {
				img_user_recommend.setVisibility(View.GONE);
			}
			if (myLevel <= 3) {
				headerGrade.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_1_3));
			} else if (myLevel <= 6) {
				headerGrade.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_4_6));
			} else if (myLevel <= 9) {
				headerGrade.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_7_9));
			} else if (myLevel <= 12) {
				headerGrade.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_10_12));
			} else {
				headerGrade.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_13_15));
			}
			headEvaluateStart.setText("" + userData.score);
			if (isSelf) {
				userParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				userInfo.setLayoutParams(userParams);
				other_operate.setVisibility(View.GONE);
				headerLocation.setVisibility(View.GONE);
				circle_red_user = headerTabUserInfo.findViewById(R.id.vi_circle_red);
				// The details tab shows a red dot while completion is under 100, except when it is
				// exactly 80 and there are no pictures. 60 shows the dot; 80 with myPicCnt 0 hides
				// it.
				if (userData.perComplete < 100) {
					circle_red_user.setVisibility(View.VISIBLE);
					if (userData.perComplete == 80 && userData.myPicCnt == 0) {
						circle_red_user.setVisibility(View.GONE);
					}
				}
				// Seeding these flags from the loaded data means changeProfileComplete adds 20
				// only for sections first filled in on this screen.
				isHaveAge = userData.age != 0;
				isHaveSignatrue = !StringUtil.isEmpty(userData.signature);
				isHaveHome = !StringUtil.isEmpty(userData.province);
				isHaveInteresis = userData.interests != null;
			} else {
				FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				// The list's bottom margin is the action bar's measured height plus 2 px, so the
				// last row sits above the bar.
				fl.setMargins(0, 0, 0, other_operate.getMeasuredHeight() + 2);
				listView.setLayoutParams(fl);
				userParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				userInfo.setLayoutParams(userParams);
				// Distance only gives the formatted distance string. A city without a distance, or
				// neither value, gives the not-uploaded text. Both present gives the distance,
				// unless the city is the literal "null", in which case no branch matches and the
				// text is left unchanged.
				if (StringUtil.isEmpty(userData.city) && !StringUtil.isEmpty(userData.distance)) {
					headerLocation.setText(getResources().getString(R.string.user_profile_location_1, userData.distance));
				} else if (!StringUtil.isEmpty(userData.city) && StringUtil.isEmpty(userData.distance)) {
					headerLocation.setText("对方未上传位置");
				} else if (!StringUtil.isEmpty(userData.city) && !userData.city.equals("null")
						&& !StringUtil.isEmpty(userData.distance)) {
					headerLocation.setText(getResources().getString(R.string.user_profile_location_1, userData.distance));
				} else if (StringUtil.isEmpty(userData.city) && StringUtil.isEmpty(userData.distance)) {
					headerLocation.setText("对方未上传位置");
				}
				// The string round-trip turns the long id into an Integer. An id beyond int range
				// would throw NumberFormatException.
				toUserId = userData.getUserId() <= 0 ? null
						: Integer.valueOf(Integer.parseInt(String.valueOf(userData.getUserId())));
				if ("y".equals(userData.hasFollow)) {
					follow_icon.setImageResource(R.drawable.profile_followed);
					follow_text.setText("已关注");
					follow_text.setTextColor(getResources().getColor(R.color.cancel_invite));
				} else {
					follow_text.setText("关注");
					follow_text.setTextColor(getResources().getColor(R.color.purple));
				}
				// cid is cleared before the lookup. It stays null unless hasCs is "y" and the
				// conversation query succeeds, and the block and delete-friend paths then receive
				// that null.
				cid = null;
				if (!"n".equals(userData.hasCs) && "y".equals(userData.hasCs)) {
					final QueryConversationProfileAction queryConversationProfileAction = new QueryConversationProfileAction(
							Integer.valueOf(Integer.parseInt(String.valueOf(userData.getUserId()))));
					queryConversationProfileAction.setCallback(new BaseAction.Callback() {
						@Override
						public void onReturn(BaseAction action) {
							if (action.isSuccess()) {
								ConversationProfileData conversation = queryConversationProfileAction
										.getData(ConversationProfileData.class);
								if (null != conversation) {
									cid = conversation.cid;
									if (!"1".equals(conversation.friendType) && "2".equals(conversation.friendType)) {
									}
								}
							}
						}
					}).enquene(this);
				}
				// The follow button toggles this field, not userData.hasFollow, so the profile
				// object keeps the value from load time.
				hasFollow = userData.hasFollow;
			}
		}
	}

	// Runs after view binding. initTab must run before initData because the query callback and
	// showUserInfo rely on the tab groups. initData only enqueues a request, so the adapters
	// created below exist before its callback runs. showUserInfo runs last with currentPage at -1,
	// which selects the details tab. Until the query returns, that row shows whatever profile the
	// static userData already holds, or stays unbound if it is null.
	@AfterViews
	void initViews() {

		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(0));
		// Reassigns the field from dp to pixels; every later icon-width calculation uses this
		// pixel value.
		paddingIcon = UiUtil.dip2Pixel(paddingIcon);

		headerProfile = LayoutInflater.from(this).inflate(R.layout.user_profile_header_profile_layout, listView, false);
		headerAvatar = (ImageView) headerProfile.findViewById(R.id.user_profile_header_profile_head);
		headUserInfo = (RelativeLayout) headerProfile.findViewById(R.id.ll_user_info);
		headerName = (TextView) headerProfile.findViewById(R.id.user_profile_header_profile_name);
		headEvaluateStart = (TextView) headerProfile.findViewById(R.id.tv_evaluate_start);
		headerLocation = (TextView) headerProfile.findViewById(R.id.user_profile_header_profile_location);
		userInfo = (LinearLayout) headerProfile.findViewById(R.id.user_profile_header_profile_info);
		headerGender = (ImageView) headerProfile.findViewById(R.id.user_profile_header_profile_gender);
		headerGrade = (TextView) headerProfile.findViewById(R.id.user_profile_header_profile_grade);
		iv_cp_avater = (ImageView) headerProfile.findViewById(R.id.iv_cp_avater);

		// The new-user and recommended badges are toggled in loadParamData by the profile's "y"
		// flags.
		img_user_new = (ImageView) headerProfile.findViewById(R.id.img_user_new);
		img_user_recommend = (ImageView) headerProfile.findViewById(R.id.img_user_recommend);

		header_fr_cp_avater = (FrameLayout) headerProfile.findViewById(R.id.header_fr_cp_avater);

		headerTab = LayoutInflater.from(this).inflate(R.layout.user_profile_header_tab_layout, listView, false);
		headerTabGift = headerTab.findViewById(R.id.user_profile_tab_gift);
		headerTabPic = headerTab.findViewById(R.id.user_profile_tab_picture);
		headerTabUserInfo = headerTab.findViewById(R.id.user_profile_tab_userinfo);

		picHeader = LayoutInflater.from(this).inflate(R.layout.user_profile_pic_header_select, listView, false);
		pic_open = (TextView) picHeader.findViewById(R.id.pic_open);
		pic_secret = (TextView) picHeader.findViewById(R.id.pic_secret);

		headerTabGift.setOnClickListener(tabClickListener);
		headerTabPic.setOnClickListener(tabClickListener);
		headerTabUserInfo.setOnClickListener(tabClickListener);
		// Tapping the partner avatar opens the ranking page for this profile's user.
		header_fr_cp_avater.setOnClickListener(cpRankClickListener);

		chat_other.setOnClickListener(clickChat);

		initTab();
		initData();

		listView.addHeaderView(headerProfile);
		listView.addHeaderView(headerTab);

		footerUtil = new ListFooterUtil(this, listView, this);

		userInfoAdapter = new UserInfoAdapter();
		picAdapter = new UserProfilePicAdapter(this);
		giftAdapter = new UserProfileGiftAdapter(this);

		showUserInfo();

		follow_other.setOnClickListener(followRelationListener);
	}

	// Shows a progress dialog at once and reloads the profile 500 ms later, through the decor
	// view's handler. initData's callback then hides the dialog.
	@Override
	protected void onRestart() {
		super.onRestart();
		showProgress4Request(null);
		getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}, 500);
	}

	// Registers the event subscriber and clears the image loader's memory cache. It also builds
	// the UNSPECIFIED specs that loadParamData and the scroll listener use for measuring.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(callback);
		ImageLoader.getInstance().clearMemoryCache();
		this.w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		this.h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	// Posts the final completion percentage in an UpdatePerComplete event before unregistering, so
	// other subscribers see changes made here. Nothing is posted when no profile was ever loaded.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
		if (null != userData) {
			UpdatePerComplete event = new UpdatePerComplete();
			event.perComplete = userData.perComplete;
			EventBus.getDefault().post(event);
		}
		EventBus.getDefault().unregister(callback);
	}

	// With RESULT_OK, request 3 reloads pictures, 1 handles a picked photo and 2 a picked video;
	// their IOExceptions are only printed. Any other result for request 3 while on the details tab
	// rebinds the rows and restarts location updates. That is the path taken when the settings
	// screen opened by the location row comes back.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 3) {
				loadPicData();
			} else if (requestCode == 1) {
				try {
					resultForPickPhoto(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (requestCode == 2) {
				try {
					resultForPickVedio(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (requestCode == 3 && currentPage == (0) && null != userInfoAdapter) {
				userInfoAdapter.notifyDataSetChanged();
				BaiduLocationUtil.getInstance().start();
			}
		}
	}

	private String img_url;
	private String image_url;
	private ImageView img_user_new;
	private ImageView img_user_recommend;

	// The result JSON sits in the extras under PickPhotoParam's class name; a parse failure leaves
	// param null and ends the method. On success, the local file is uploaded under its image name.
	// When the upload is OK, the same file is loaded through ImageLoader, and its completion
	// handler routes the image to the avatar, a video cover, or the picture list. A failed upload
	// only hides the progress dialog.
	private void resultForPickPhoto(final Intent data) throws IOException {
		if (null != data) {
			PickPhotoParam param = null;

			Bundle bundle = data.getExtras();
			String proto = bundle.getString(PickPhotoParam.class.getName());
			try {
				param = new Gson().fromJson(proto, PickPhotoParam.class);
			} catch (Exception e) {
			}

			if (null != param) {

				if (param.getResult() == PickPhotoParam.RESULT_SUCCESS) {

					// Wraps the local path with the file scheme so ImageLoader can read it from
					// disk.
					final String absolutPath = ImageDownloader.Scheme.FILE.wrap(param.getImageUri());
					final String fileName = param.getImageName();
					final ImageData pic = new ImageData();
					pic.height = param.getHeight();
					pic.width = param.getWidth();
					pic.url = param.getImageName();

					// The no-op Cancelable means the dialog cannot cancel the upload; it is closed
					// at the start of the upload completion, whatever the outcome.
					showProgress4Request(new Cancelable() {
						@Override
						public void cancel() {
						}
					});

					img_url = param.getImageUri();
					// Holds "video" only when showPhotoSelect marked this pick as a video cover.
					final String img_video_type = param.getIsNotVideo();

					QiniuUpload.upload(new File(param.getImageUri()), param.getImageName(),
							new UpCompletionHandler() {
								@Override
								public void complete(String key, ResponseInfo info, JSONObject response) {

									hideProgress();

									ImageLoader loader = ImageLoader.getInstance();

									if (info.isOK()) {
										loader.loadImage(absolutPath, new ImageLoadingListener() {
											@Override
											public void onLoadingStarted(String imageUri, View view) {
											}

											@Override
											public void onLoadingFailed(String imageUri, View view,
																		FailReason failReason) {
											}

											@Override
											public void onLoadingComplete(String imageUri, View view,
																		  Bitmap loadedImage) {
												if (null != loadedImage) {
													// The flag is cleared before use, so the next pick
													// goes to the picture list unless the avatar menu
													// sets it again.
													if (isFromAvatar) {
														isFromAvatar = false;
														headerAvatar.setImageBitmap(null);
														ModelManager.getMemoryModel().getUserProfile()
																.setAvatar(VIDEO_URL + fileName);
														updatePic(fileName, pic, true);
														UpdateProfileEvent event = new UpdateProfileEvent();
														event.avatar = VIDEO_URL + fileName;
														EventBus.getDefault().post(event);
													} else if ("video".equals(img_video_type)) {
														image_url = fileName;
														videoData.type = video_type;
														video_path = video_name;
														videoData.url = VIDEO_URL + video_path;
														videoData.sec = video_sec;
														videoData.size = video_size;
														videoData.coverUrl = image_url;
														updateVideo(videoData);
														img_type = "img";
													} else {
														updatePic(fileName, pic, false);
													}

												}

											}

											@Override
											public void onLoadingCancelled(String imageUri, View view) {
											}
										});
									}
								}
							});
				}

			}
		}
	}

	private String video_path;
	private long video_durtion;
	private String video_url;
	private String video_name;
	private int video_sec;
	private int video_size;
	private String video_type;

	// The duration is divided by 1000 three times and 1 is added: 4,500,000,000 gives 4 + 1 = 5,
	// and a zero duration gives 10. The upload starts and, without waiting for it, a successful
	// pick sets img_type to "video" and opens the cover menu. The upload completion clears
	// video_type and stores the file's size in video_size.
	private void resultForPickVedio(final Intent data) throws IOException {

		PickVideoParam pickVideoParam = null;
		if (null != data) {
			Bundle bundle = data.getExtras();
			String videos = bundle.getString(PickVideoParam.class.getName());
			try {
				pickVideoParam = new Gson().fromJson(videos, PickVideoParam.class);
			} catch (Exception e) {
			}

			if (null != pickVideoParam) {
				video_name = pickVideoParam.getVideoName();
				video_url = pickVideoParam.getVideoUri();
				if (0 != pickVideoParam.getVideoDurtion()) {
					video_durtion = pickVideoParam.getVideoDurtion();
					video_sec = (int) (video_durtion / 1000 / 1000 / 1000) + 1;
				} else {
					video_sec = 10;
				}
				if (null != video_url && null != video_name) {
					QiniuUpload.upload(new File(video_url), video_name, new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {

							hideProgress();
							video_type = null;
							File dF = new File(video_url);
							int fileLen = 0;
							try {
								FileInputStream fis = new FileInputStream(dF);
								// available() on a freshly opened file stream gives its byte
								// count. If opening or reading fails, the size stays 0.
								fileLen = fis.available();
								fis.close();

							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							video_size = fileLen;
						}
					});

					if (pickVideoParam.getResult() == PickVideoParam.RESULT_SUCCESS) {
						img_type = "video";
						showPhotoSelect();
					}

				}
			}

		}

	}

	// Both groups list the same three tabs in the same order. Each group's click handler checks
	// the matching id in the other group, then calls showAdapter with its own id, which accepts
	// ids from either group.
	private void initTab() {
		tabs = new ArrayList<Tab>();

		tabs.add(new Tab(R.id.user_profile_tab_userinfo, R.drawable.profile_tab_button_userinfo, null, ""));
		tabs.add(new Tab(R.id.user_profile_tab_picture, R.drawable.profile_tab_button_picture, null, ""));
		tabs.add(new Tab(R.id.user_profile_tab_gift, R.drawable.profile_tab_button_gift, null, ""));

		tabButtonGroup = new TabButtonGroup(headerTab, tabs, new TabButtonGroup.OnTabClick() {
			@Override
			public void onTabClick(int id) {
				if (id == R.id.user_profile_tab_userinfo) {
					zoneTabButtonGroup.setChecked(R.id.user_profile_tab_zone_userinfo);
				} else if (id == R.id.user_profile_tab_picture) {
					zoneTabButtonGroup.setChecked(R.id.user_profile_tab_zone_picture);
				} else if (id == R.id.user_profile_tab_gift) {
					zoneTabButtonGroup.setChecked(R.id.user_profile_tab_zone_gift);
				}

				showAdapter(id);
			}

		});

		zoneTabs = new ArrayList<Tab>();

		zoneTabs.add(new Tab(R.id.user_profile_tab_zone_userinfo, R.drawable.profile_tab_button_userinfo, null, ""));
		zoneTabs.add(new Tab(R.id.user_profile_tab_zone_picture, R.drawable.profile_tab_button_picture, null, ""));
		zoneTabs.add(new Tab(R.id.user_profile_tab_zone_gift, R.drawable.profile_tab_button_gift, null, ""));

		zoneTabButtonGroup = new TabButtonGroup(tabZone, zoneTabs, new TabButtonGroup.OnTabClick() {
			@Override
			public void onTabClick(int id) {
				if (id == R.id.user_profile_tab_zone_userinfo) {
					tabButtonGroup.setChecked(R.id.user_profile_tab_userinfo);
				} else if (id == R.id.user_profile_tab_zone_picture) {
					tabButtonGroup.setChecked(R.id.user_profile_tab_picture);
				} else if (id == R.id.user_profile_tab_zone_gift) {
					tabButtonGroup.setChecked(R.id.user_profile_tab_gift);
				}
				showAdapter(id);
			}

		});

	}

	// Always has exactly one row: the whole details layout. getView rebuilds every holder from
	// userData on each bind, so notifyDataSetChanged is how changes to userData reach the screen.
	// The handlers use the holder fields it leaves behind.
	class UserInfoAdapter extends BaseAdapter {

		private View convertView;

		@Override
		public int getCount() {
			return 1;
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

			if (null == convertView) {
				convertView = LayoutInflater.from(UserProfileActivity.this).inflate(R.layout.user_profile_profile_layout,
						parent, false);
			}
			this.convertView = convertView;
			// With no profile loaded, the inflated layout is returned unbound.
			if (null != userData) {
				signatrueHolder = new ProfileItemHolder(convertView.findViewById(R.id.profile_user_signatrue), "个性签名",
						userData.signature, isSelf, editSignatureListener);

				userIdHolder = new ProfileItemHolder(convertView.findViewById(R.id.profile_user_id), "撩聊号",
						String.valueOf(userData.getUserId()), false, null);

				// The more button is hidden for the signed-in user and shown for anyone else. The
				// relation text becomes the friend label only when userData.relation equals the
				// Friend enum value as a string.
				if (isSelf) {
					relation = "自己";
					user_profile_more.setVisibility(View.GONE);
				} else {
					relation = "陌生人";
					if (String.valueOf(UserProfileData.Relation.Friend.getValue()).equals(userData.relation)) {
						relation = "朋友";
					}
					user_profile_more.setVisibility(View.VISIBLE);
				}

				relationHolder = new ProfileItemHolder(convertView.findViewById(R.id.profile_user_relation), "关系",
						relation, false, null);

				homeHolder = new ProfileItemHolder(convertView.findViewById(R.id.profile_user_home), "家乡",
						String.valueOf(userData.provinceCity()), isSelf, clickHome);

				ageHolder = new ProfileItemHolder(convertView.findViewById(R.id.profile_user_age), "年龄",
						String.valueOf(userData.ageConstellation()), isSelf, clickAge);

				// The location row is hidden when hasLocationPerssion is true. Otherwise a prompt
				// row is bound whose tap, for the signed-in user, opens the app settings.
				boolean has = hasLocationPerssion();
				if (has) {
					convertView.findViewById(R.id.profile_user_location).setVisibility(View.GONE);
					convertView.findViewById(R.id.profile_user_location_separater).setVisibility(View.GONE);
				} else {
					locationHolder = new ProfileItemHolder(convertView.findViewById(R.id.profile_user_location), "当前位置",
							"请允许访问您的当前位置", isSelf, location);
				}

				if (isTrue) {
					convertView.findViewById(R.id.profile_user_location).setVisibility(View.GONE);
				}
				String oftenPlay;
				if (userData.oftenPlay == null || "".equals(userData.oftenPlay)) {
					oftenPlay = "暂无";
				} else {
					oftenPlay = userData.oftenPlay;
				}
				oftenPlayHolder = new ProfileItemHolder(convertView.findViewById(R.id.profile_user_often_play), "常玩", oftenPlay,
						false, null);

				lastOnlineHolder = new ProfileItemHolder(convertView.findViewById(R.id.profile_user_last_online),
						"最近上线", String.valueOf(userData.lastOnlineTime), false, null);
				// Stays null for a null or empty list, so the holder shows its empty state.
				List<String> interests = null;
				if (userData.interests != null && userData.interests.size() > 0) {
					interests = new ArrayList<String>();
					for (InterestData interestData : userData.interests) {
						interests.add(interestData.name);
					}
				}
				interestItemHolder = new ProfileInterestItemHolder(convertView.findViewById(R.id.profile_user_interests),
						"个人标签", interests, isSelf, clickInterest, 0);

				// Whether the exclusive-tags row appears depends on the signed-in user's sex, "F",
				// not on the profile being shown.
				if ("F".equals(ModelManager.getMemoryModel().getMySex())) {
					tagItemHolder = new ProfileInterestItemHolder(convertView.findViewById(R.id.profile_user_tags),
							"专属标签", userData.tagList, isSelf, clickZsTask, 1);
				} else {
					convertView.findViewById(R.id.profile_user_tags).setVisibility(View.GONE);
				}

				// Each entry becomes tag plus count in brackets: tag "x" with cnt 3 gives "x(3)".
				// The list is never null, only empty.
				List<String> impressions = new ArrayList<String>();
				if (null != userData.impressions) {
					for (int i = 0; i < userData.impressions.size(); i++) {
						StringBuffer tag = new StringBuffer(userData.impressions.get(i).tag);
						tag.append("(" + userData.impressions.get(i).cnt + ")");
						impressions.add(tag.toString());
					}
				}
				impressionHolder = new ProfileInterestItemHolder(convertView.findViewById(R.id.profile_user_impression),
						"评价", impressions, false, null, 2);

			}
			return convertView;
		}

	}

	@Click(R.id.user_profile_title_back)
	void clickBack() {
		finish();
	}

	// For a stranger the menu is block or unblock, report, cancel. For anyone else it is delete
	// friend, block, report, cancel; the more button is hidden for the signed-in user. The
	// alert_list ids follow the list order, so the same id means different actions in the two
	// menus. Blocking goes through AlertManager with the current cid, and the DeFriendEvent it
	// leads to flips userData.defriend.
	@Click(R.id.user_profile_more)
	void clickMore() {

		final SweetAlertDialog pDialog = new SweetAlertDialog(this, 7);

		if (relation.equals("陌生人")) {
			pDialog.setTitleText("提示");
			pDialog.setContentText("请对该用户进行操作");
			pDialog.setCancelable(true);
			List<String> data = new ArrayList<String>();

			// The first item's label follows the current block state, so alert_list_1 handles both
			// blocking and unblocking.
			if ("y".equals(userData.defriend)) {
				data.add("取消拉黑");
			} else {
				data.add("拉黑");
			}
			data.add("举报");
			data.add("取消");
			pDialog.setAlertListData(data);
			pDialog.setAlertCallback(new AbstractCallback(this) {
				@Override
				public void onAlertClick(int id) {
					switch (id) {
						case R.id.alert_list_1:
							if ("y".equals(userData.defriend)) {
								UnDeFriendAction unDeFriendAction = new UnDeFriendAction(userData.getUserId());
								unDeFriendAction.setCallback(new BaseAction.Callback() {
									@Override
									public void onReturn(BaseAction action) {
										// After unblocking, the local flag is reset and the chat
										// button shown again, without reloading the profile.
										if (action.isSuccess()) {
											CustomedToast.info("取消拉黑成功");
											userData.defriend = "n";
											if (null != chat_other) {
												chat_other.setVisibility(View.VISIBLE);
											}
										}
									}
								}).enquene(null);
							} else {
								AlertManager.getInstance().createDeFriendAlert(UserProfileActivity.this, userData.getUserId(), userData.openId,cid, chat_other);
							}
							break;
						case R.id.alert_list_2:
							ReportParam param = new ReportParam();
							param.toUserId = toUserId;
							FlowController.launchPage(UserProfileActivity.this, ActivityType.report, param);
							pDialog.dismiss();
							break;
						case R.id.alert_list_3:
							pDialog.dismiss();
							break;
					}
				}
			});

		} else {

			pDialog.setTitleText("提示");
			pDialog.setContentText("请对该用户进行操作");
			pDialog.setCancelable(true);
			List<String> data = new ArrayList<String>();
			data.add("删除好友");
			data.add("拉黑");
			data.add("举报");
			data.add("取消");
			pDialog.setAlertListData(data);
			pDialog.setAlertCallback(new AbstractCallback(this) {
				@Override
				public void onAlertClick(int id) {
					switch (id) {
						case R.id.alert_list_1:
							deleteFriendDialog(UserProfileActivity.this);

							break;
						case R.id.alert_list_2:
							AlertManager.getInstance().createDeFriendAlert(UserProfileActivity.this, userData.getUserId(), userData.openId,cid, chat_other);
							break;
						case R.id.alert_list_3:
							ReportParam param = new ReportParam();
							param.toUserId = toUserId;
							FlowController.launchPage(UserProfileActivity.this, ActivityType.report, param);
							break;
						case R.id.alert_list_4:
							pDialog.dismissWithAnimation();
							break;
					}
				}
			});
		}

		pDialog.show();

	}

	// Accepts ids from either tab group. Each tab first removes picHeader so it is never added
	// twice. Details hides the footer and sets userInfoAdapter. Pictures adds the toggle bar,
	// resets to the first position and lets queryPic set the page and adapter. Gifts starts on
	// position 0 when the profile's sex is "M" and position 1 otherwise.
	private void showAdapter(int index) {
		switch (index) {
			case R.id.user_profile_tab_userinfo:
			case R.id.user_profile_tab_zone_userinfo:
				if (null != picHeader) {
					listView.removeHeaderView(picHeader);
				}

				currentPage = 0;// userinfo;
				footerUtil.showFooterView(false);
				listView.setAdapter(userInfoAdapter);

				footerUtil.enableClick(false);
				break;

			case R.id.user_profile_tab_picture:
			case R.id.user_profile_tab_zone_picture:
				if (null != picHeader) {
					listView.removeHeaderView(picHeader);
				}
				pic_open.setText("公开");
				pic_secret.setText("私密");
				pic_open.setOnClickListener(picSelectOnclick);
				pic_secret.setOnClickListener(picSelectOnclick);
				select_type = "p";
				onSwitched(0);

				queryPic();
				listView.addHeaderView(picHeader);

				break;
			case R.id.user_profile_tab_gift:
			case R.id.user_profile_tab_zone_gift:

				if (null != picHeader) {
					listView.removeHeaderView(picHeader);
				}
				pic_open.setText("送出礼物");
				pic_secret.setText("收到礼物");
				pic_open.setOnClickListener(picSelectOnclick);
				pic_secret.setOnClickListener(picSelectOnclick);
				select_type = "g";
				listView.addHeaderView(picHeader);
				if ("M".equals(this.sex)) {
					onSwitched(0);
				} else {
					onSwitched(1);
				}
				queryGift();

				currentPage = 2;// gift；
				listView.setAdapter(giftAdapter);

				break;

			default:
				break;
		}
	}

	// Position 0 selects the first button and sets pic_type "y" and gift_type "1"; position 1
	// selects the second and sets "n" and null. Both the picture and gift fields change whichever
	// tab is showing, so the next query of either tab uses them. Other positions change nothing.
	public void onSwitched(int position) {
		if (position == 0) {
			pic_type = "y";
			gift_type = "1";
			pic_open.setTextAppearance(this, R.style.Arean_Title_Tab_Select);
			pic_secret.setTextAppearance(this, R.style.Arean_Title_Tab_UnSelect);
			pic_secret.setTextColor(0xff6a64b1);
			pic_open.setBackgroundResource(R.drawable.photo_select_bg);
			pic_secret.setBackgroundColor(0xfff0f0f0);
		} else if (position == 1) {
			pic_type = "n";
			gift_type = null;
			pic_open.setTextAppearance(this, R.style.Arean_Title_Tab_UnSelect);
			pic_secret.setTextAppearance(this, R.style.Arean_Title_Tab_Select);
			pic_open.setTextColor(0xff6a64b1);
			pic_open.setBackgroundColor(0xfff0f0f0);
			pic_secret.setBackgroundResource(R.drawable.photo_select_bg);
		}
	}

	// The gift request offset is page × count: with page 2 and count 20 a load asks for items 40
	// onward. A start load always uses offset 0.
	private int page = 0, count = 20;

	// bFreshingGift is set before the request and cleared in its callback, so refresh skips
	// overlapping loads. Only a start load shows the footer and the progress dialog.
	private void loadGiftData(final boolean isStart) {
		bFreshingGift = true;
		if (null != userData && userData.getUserId() > 0) {

			if (isStart) {
				footerUtil.showFooterView(true);
			}
			new DetailAction((int) userData.getUserId(), gift_type, (isStart ? 0 : page) * count, count)
					.setCallback(new BaseAction.Callback() {
						@Override
						public void onReturn(BaseAction action) {
							if (action.isSuccess()) {

								// The response data is written back to JSON and parsed again as a
								// list of DetailData, turning the generic wrapper into typed
								// objects.
								Type fooType = new TypeToken<ArrayList<DetailData>>() {
								}.getType();
								Gson gson = new Gson();
								String text = gson.toJson(action.getDataWrapper().data);
								List<DetailData> list = gson
										.fromJson(text, fooType);

								// A page shorter than count ends paging: the footer is removed and
								// bFinishGift set. A null list skips this check.
								if (null != list && list.size() < count) {
									footerUtil.showFooterView(false);
									footerUtil.removeFooterView();
									bFinishGift = true;
								}

								// A start load clears the adapter and resets page to 0 before
								// adding. The increment below then leaves page at 1, so the next
								// footer load asks for offset 20.
								if (isStart) {
									giftAdapter.clear();
									page = 0;
								}
								giftAdapter.addData(list);
								page++;
							} else {
								CustomedToast.info("查询礼物失败");
							}

							bFreshingGift = false;
						}
					}).setShowProgress(isStart ? true : false).enquene(this);
		}
	}

	// The guard skips the reload when the pictures tab is already showing. All six checkboxes are
	// set because the header and zone groups each have their own icon.
	@Click(R.id.user_profile_tab_picture)
	void showPicture() {

		if (currentPage != (1)) {
			((CheckBox) headerTabUserInfo.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) tabZoneUserInfo.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) headerTabPic.findViewById(R.id.icon)).setChecked(true);
			((CheckBox) tabZonePic.findViewById(R.id.icon)).setChecked(true);
			((CheckBox) headerTabGift.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) tabZoneGift.findViewById(R.id.icon)).setChecked(false);
			showAdapter(R.id.user_profile_tab_zone_picture);
		}

	}

	// Same pattern as showPicture, for the gifts tab at currentPage 2.
	@Click(R.id.user_profile_tab_gift)
	void showGift() {

		if (currentPage != (2)) {
			((CheckBox) headerTabUserInfo.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) tabZoneUserInfo.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) headerTabPic.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) tabZonePic.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) headerTabGift.findViewById(R.id.icon)).setChecked(true);
			((CheckBox) tabZoneGift.findViewById(R.id.icon)).setChecked(true);
			showAdapter(R.id.user_profile_tab_zone_gift);
		}
	}

	// initViews calls this with currentPage at -1, so the first call always selects the details
	// tab.
	@Click(R.id.user_profile_tab_userinfo)
	void showUserInfo() {

		if (currentPage != (0)) {
			((CheckBox) headerTabUserInfo.findViewById(R.id.icon)).setChecked(true);
			((CheckBox) tabZoneUserInfo.findViewById(R.id.icon)).setChecked(true);
			((CheckBox) headerTabPic.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) tabZonePic.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) headerTabGift.findViewById(R.id.icon)).setChecked(false);
			((CheckBox) tabZoneGift.findViewById(R.id.icon)).setChecked(false);
			showAdapter(R.id.user_profile_tab_zone_userinfo);
		}

	}

	@Override
	public ActivityType getType() {
		return ActivityType.detail;
	}

	// Called by the list footer. It loads gifts only while the gifts tab is showing and no gift
	// load is in flight.
	@Override
	public void refresh(boolean isStart) {

		if (currentPage == (2)) {
			if (!bFreshingGift) {
				loadGiftData(isStart);
			}
		}
	}

	@Override
	public void beIdle(boolean idle) {
	}

	// Seeded from the stored birthday in clickAge. pickDateTime sends its value to the server.
	private DateTimePickObj mStartPickObj = new DateTimePickObj();

	// The request sends mStartPickObj's value, while the local age, birthday and constellation are
	// derived from the value passed in. Age is elapsed milliseconds divided by yearMs, so 25.5
	// years of elapsed time gives 25. Exceptions in either part are swallowed, leaving the row
	// unchanged.
	@Override
	public void pickDateTime(int pickType, boolean isStart, final DateTimePickObj value) {
		try {
			final UpdateAction updateAction = new UpdateAction(mStartPickObj.formatLongValue());
			updateAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						try {
							int age = (int) ((new Date().getTime() - value.formatLongValue()) / yearMs);
							userData.birthday = value.formatLongValue();
							userData.age = age;
							userData.constellation = ConstellationUtil.calculateConstellation(value.fromatYYmmddDateValue());
							ageHolder.setLabel(userData.ageConstellation());
							ageHolder.red.setVisibility(View.GONE);
							ageHolder.label.setTextColor(UserProfileActivity.this.getResources().getColor(R.color.deep_black));

							changeProfileComplete(ADD_AGE);
						} catch (Exception e) {

						}

					}
				}
			}).enquene(this);
		} catch (Exception e) {

		}
	}

	// EventBus subscriber whose onEventMainThread methods receive the events. Each handler patches
	// the static userData or a bound holder directly, so the details row must have been bound at
	// least once before these events arrive.
	public class ProfileEventCallback {

		@Subscribe
		public void onEventMainThread(UpdateAvaterEvent event) {
			if (null != event) {
				headerAvatar.setImageBitmap(event.loadedImage);
			}
		}

		/**
		 * The next more menu then offers unblocking in place of blocking.
		 */
		@Subscribe
		public void onEventMainThread(DeFriendEvent event) {
			if (null != event) {
				userData.defriend = "y";
			}
		}

		/**
		 * Reloads the profile in the background, counts the signature toward completion once, and
		 * updates the row at once without waiting for the reload.
		 */
		@Subscribe
		public void onEventMainThread(UpdateSignature event) {
			if (null != event) {
				refreshData();
				signatrueHolder.red.setVisibility(View.GONE);
				changeProfileComplete(ADD_SIGNATRUE);
				signatrueHolder.setLabel(event.userSignature);
				signatrueHolder.setLabelColor(UserProfileActivity.this.getResources().getColor(R.color.deep_black));
			}
		}

		/**
		 * The city and province codes are stored as strings. Notifying the adapter rebinds the
		 * home row with the new province and city.
		 */
		@Subscribe
		public void onEventMainThread(CityEvent event) {
			userData.city = event.getCityName();
			userData.cityCode = String.valueOf(event.getCityCode());
			userData.province = event.getProvinceName();
			userData.provinceCode = String.valueOf(event.getProvinceCode());
			changeProfileComplete(ADD_HOME);
			homeHolder.red.setVisibility(View.GONE);
			userInfoAdapter.notifyDataSetChanged();
		}

		@Subscribe
		public void onEventMainThread(UpdateNameEvent event) {
			if (null != event) {
				headerName.setText(event.newName);
			}
		}

		@Subscribe
		public void onEventMainThread(RefreshProfileEvent event) {
			if (null != event) {
				refreshData();
			}

		}

		@Subscribe
		public void onEventMainThread(RefreshPicEvent event) {
			if (null != event) {
				loadPicData();
			}

		}

		/**
		 * The new interest list replaces the profile's list before the row is rebuilt.
		 */
		@Subscribe
		public void onEventMainThread(InterestEvent event) {
			userData.interests = event.getListEvent();
			changeProfileComplete(ADD_INTERESTS);
			interestItemHolder.red.setVisibility(View.GONE);
			userInfoAdapter.notifyDataSetChanged();

		}

		/**
		 * setTagList and setTag(1) must be called together: the first only stores the list, the
		 * second redraws it with palette 1.
		 */
		@Subscribe
		public void onEventMainThread(UpdateZsTagEvent event) {
			if (null != event) {
				refreshData();
				tagItemHolder.setTagList(event.tagList);
				tagItemHolder.setTag(1);
			}
		}

		@Subscribe
		public void onEventMainThread(PicEvent event) {
			if (null != event) {
				loadPicData();
			}
		}

	}

	// Each section adds 20 points at most once, and only while completion is under 100. The new
	// total is copied into the cached own profile too. For example, 60 plus a newly filled age
	// gives 80; reaching exactly 100 hides the details tab's red dot, which loadParamData looked
	// up for the signed-in user.
	private void changeProfileComplete(int whatAdd) {
		boolean notFillComplete = false;
		if (userData.perComplete < 100) {
			notFillComplete = true;
		}
		switch (whatAdd) {
			case ADD_AGE:
				if (notFillComplete) {
					if (!isHaveAge) {
						isHaveAge = true;
						userData.perComplete += 20;
						ModelManager.getMemoryModel().getUserProfile().perComplete = userData.perComplete;
					}
				}
				break;

			case ADD_SIGNATRUE:
				if (notFillComplete) {
					if (!isHaveSignatrue) {
						isHaveSignatrue = true;
						userData.perComplete += 20;
						ModelManager.getMemoryModel().getUserProfile().perComplete = userData.perComplete;
					}
				}

				break;

			case ADD_HOME:
				if (notFillComplete) {
					if (!isHaveHome) {
						isHaveHome = true;
						userData.perComplete += 20;
						ModelManager.getMemoryModel().getUserProfile().perComplete = userData.perComplete;
					}
				}
				break;

			case ADD_INTERESTS:
				if (notFillComplete) {
					if (!isHaveInteresis) {
						isHaveInteresis = true;
						userData.perComplete += 20;
						ModelManager.getMemoryModel().getUserProfile().perComplete = userData.perComplete;
					}
				}
				break;
		}
		if (userData.perComplete == 100) {
			circle_red_user.setVisibility(View.GONE);
		}
	}

	// pic_type decides whether the video goes into the first or second picture group. The list
	// reloads on success.
	public void updateVideo(VideoData videoData) {
		UpdateVideoAction updateVideoAction = new UpdateVideoAction(videoData, pic_type);
		updateVideoAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					loadPicData();
				}
			}
		}).enquene(this);

	}

	// An avatar is sent through UpdateAction with the "avatar" marker, and the server result is
	// not acted on. Other pictures use UpdatePicAction, built with the type only when pic_type is
	// "y", and the list reloads on success.
	public void updatePic(String fileName, ImageData pic, boolean isAvatar) {

		if (isAvatar) {
			UpdateAction updateAction = new UpdateAction(null, null, fileName, null, "avatar");
			updateAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
					}
				}
			}).enquene(this);
		} else {
			List<String> pics = new ArrayList<String>();
			pics.add(fileName);
			UpdatePicAction updatePicAction;
			if ("y".equals(pic_type)) {
				updatePicAction = new UpdatePicAction(pic, pic_type);
			} else {
				updatePicAction = new UpdatePicAction(pic);
			}

			updatePicAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						loadPicData();
					}
				}
			}).enquene(this);
		}

	}

	// 关注
	private View.OnClickListener followRelationListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The button changes before the request is sent. previousFollow is the opposite of the
			// new value (new "y" gives "n"), and on failure the callback restores it and the
			// matching icon and text.
			FollowRequest.FollowType type = FollowRequest.FollowType.follow;
			if ("y".equals(hasFollow)) {
				type = FollowRequest.FollowType.unFollow;
				follow_text.setText("关注");
				follow_text.setTextColor(getResources().getColor(R.color.purple));
				hasFollow = "n";
				follow_icon.setImageResource(R.drawable.profile_follow);
			} else {
				hasFollow = "y";
				follow_icon.setImageResource(R.drawable.profile_followed);
				follow_text.setText("已关注");
				follow_text.setTextColor(getResources().getColor(R.color.cancel_invite));
			}
			final String previousFollow = "y".equals(hasFollow) ? "n" : "y";
			FollowAction followAction = new FollowAction(type, toUserId);
			followAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {

					} else {
						hasFollow = previousFollow;
						if ("y".equals(previousFollow)) {
							follow_icon.setImageResource(R.drawable.profile_followed);
							follow_text.setText("已关注");
							follow_text.setTextColor(getResources().getColor(R.color.cancel_invite));
						} else {
							follow_icon.setImageResource(R.drawable.profile_follow);
							follow_text.setText("关注");
							follow_text.setTextColor(getResources().getColor(R.color.purple));
						}
					}
				}
			}).enquene(UserProfileActivity.this);
		}
	};

	// Passes the type to the query only when pic_type is "y". On success, the typed list goes to
	// the adapter, and the adapter is attached only if the pictures tab is still showing. On
	// failure, a dialog asks the viewer to upload their own photos: confirm opens the signed-in
	// user's own profile, cancel switches back to details.
	private void loadPicData() {
		bFreshingPic = true;
		if (null != userData && userData.getUserId() > 0) {

			final QueryPicAction queryPicAction;
			if ("y".equals(pic_type)) {
				queryPicAction = new QueryPicAction(Integer.valueOf((int) userData.getUserId()), pic_type);
			} else {
				queryPicAction = new QueryPicAction(Integer.valueOf((int) userData.getUserId()));
			}

			queryPicAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						Type fooType = new TypeToken<ArrayList<PicData>>() {
						}.getType();
						Gson gson = new Gson();
						String text = gson.toJson(action.getDataWrapper().data);
						ArrayList<PicData> data = gson
								.fromJson(text, fooType);

						picAdapter.setData(data);

						// Before layout the list width is 0, so with 3 px padding (0 − 3) / 3 =
						// −1. A negative result falls back to the screen width.
						if (picAdapter.getIconWidth() < 0) {
							picAdapter.setIconWidth((listView.getWidth() - paddingIcon) / Column_Icon_Num);
							if (picAdapter.getIconWidth() < 0) {
								picAdapter.setIconWidth((UiUtil.getScreenWidth() - paddingIcon) / Column_Icon_Num);
							}
						}
						if (currentPage == 1) {
							listView.setAdapter(picAdapter);
						}

						bFinishingPic = true;

					} else {
						final SweetAlertDialog mDialog = new SweetAlertDialog(UserProfileActivity.this, 0);
						mDialog.setCancelable(false);
						mDialog.setContentText("基于公平公正原则\n请先上传你的照片后方可查看");
						mDialog.setConfirmText("去上传");
						mDialog.setCancelText("取消");
						mDialog.setConfirmClickListener(new OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								ProfileDetailParam param = new ProfileDetailParam();
								param.setIsSelf(true);
								param.setData(ModelManager.getMemoryModel().getUserProfile());
								FlowController.launchPage(UserProfileActivity.this, ActivityType.detail, param);
								mDialog.dismiss();
							}
						});
						mDialog.setCancelClickListener(new OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								showUserInfo();
								mDialog.dismiss();
							}
						});
						mDialog.show();
					}
					bFreshingPic = false;
				}
			}).enquene(this);
		}
	}

	// Installs a scroll listener that fades the title bar in as the profile header scrolls away.
	// The alpha is 255 − top × 255 / headerHeight + 30: with a 600 px header and the tab row at
	// top 300, that is 255 − 127 + 30 = 158, giving title text alpha 128 and background alpha 158.
	// At top 0 it is 285, above 255, so the background is fully opaque.
	@Override
	@TargetApi(23)
	public void scrooling() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				headerTab.measure(w, h);
				int headerTabTop = headerTab.getTop();

				userProfileTitle.setBackgroundResource(R.drawable.title_bg);
				title.setVisibility(View.GONE);
				if (!relation.equals("自己")) {
					user_profile_more.setVisibility(View.VISIBLE);
				}

				// A zero measured height would divide by zero, so the fade is skipped until the
				// profile header has been measured.
				if (headerProfile.getMeasuredHeight() != 0) {
					title.setVisibility(View.VISIBLE);
					if (firstVisibleItem == 0) {
						// 底色渐变
						int mAlpha = 255 - headerTabTop * 255 / headerProfile.getMeasuredHeight() + 30;
						if (mAlpha <= 255) {
							title.setTextColor(Color.argb(mAlpha - 30, 255, 255, 255));
							userProfileTitle.getBackground().setAlpha(mAlpha);
						} else {
							userProfileTitle.getBackground().setAlpha(255);
						}
						title.setAlpha(mAlpha);

					} else {
						userProfileTitle.setBackgroundResource(R.drawable.title_bg);
						userProfileTitle.getBackground().setAlpha(255);
					}
				}
			}
		});
	}

	// The load is asynchronous, so the checks below see the state before it completes. After an
	// earlier success, bFinishingPic shows the previous data at once. On the first visit,
	// bFreshingPic is already true and a progress dialog shows instead.
	public void queryPic() {
		picAdapter.setSelf(isSelf);
		if (picAdapter.getIconWidth() < 0) {
			picAdapter.setIconWidth((listView.getWidth() - paddingIcon) / Column_Icon_Num);
			if (picAdapter.getIconWidth() < 0) {
				picAdapter.setIconWidth((UiUtil.getScreenWidth() - paddingIcon) / Column_Icon_Num);
			}
		}

		currentPage = 1;
		footerUtil.showFooterView(false);
		loadPicData();
		if (bFinishingPic) {
			listView.setAdapter(picAdapter);
		} else if (bFreshingPic) {
			showProgress4Request(null);
		}

		footerUtil.enableClick(false);
	}

	// loadGiftData(true) sets bFreshingGift for a valid profile, so on the first visit the
	// progress branch runs. The footer stays visible until a short page sets bFinishGift.
	public void queryGift() {
		giftAdapter.setSelf(isSelf);
		giftAdapter.setType(gift_type);
		giftAdapter.setSex(sex);
		currentPage = 2; // gift
		loadGiftData(true);
		if (!bFinishGift) {
			if (bFreshingGift) {
				showProgress4Request(null);
			}
		} else {
			listView.setAdapter(giftAdapter);
		}

		if (!bFinishGift) {
			footerUtil.showFooterView(true);
		}

		footerUtil.enableClick(false);
	}

	// Switches the toggle and reruns the query for whichever tab owns the bar, so the pictures or
	// gifts shown match the new type.
	View.OnClickListener picSelectOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.pic_open:
					onSwitched(0);
					if ("p".equals(select_type)) {
						queryPic();
					} else {
						queryGift();
					}
					break;
				case R.id.pic_secret:
					onSwitched(1);
					if ("p".equals(select_type)) {
						queryPic();
					} else {
						queryGift();
					}
					break;
			}
		}
	};

	private boolean isFromAvatar = false;

	private OnClickListener headerAvatarListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Choosing camera or album from this menu sets isFromAvatar, so the picked photo replaces the avatar
			// instead of joining the picture list. The menu is skipped once the activity is
			// destroyed.
			if (!isDestoryed) {

				final MenuItemFragment fragment = MenuItemFragment.newInstance("", getResources().getStringArray(
						R.array.select_photo_menus));
				fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
					@Override
					public void clickItem(int index) {
						// Index 0 picks from the camera, 1 from the album, and 2 only closes the
						// menu.
						if (index == 0) {
							fragment.dismiss();
							isFromAvatar = true;
							FlowController.launchPage(UserProfileActivity.this, ActivityType.pick_photo,
									PickPhotoParam.fromCamera());
						} else if (index == 1) {
							fragment.dismiss();
							isFromAvatar = true;
							FlowController.launchPage(UserProfileActivity.this, ActivityType.pick_photo,
									PickPhotoParam.fromAlbum());
						} else if (index == 2) {
							fragment.dismiss();
						}
					}
				});
				showFrgmtDlg(fragment);
			}
		}
	};

	// Asks for a cover photo after a video pick. When img_type is "video", the pick request is
	// marked so its result carries "video" back, and resultForPickPhoto then takes the video-cover
	// branch. Indexes other than 0 and 1 do nothing here.
	public void showPhotoSelect() {
		MenuItemFragment photo_fragment = MenuItemFragment.newInstance("请为视频添加一张封面", getResources().getStringArray(
				R.array.select_photo_menus));
		photo_fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
			@Override
			public void clickItem(int index) {
				if (index == 0) {
					PickPhotoParam param = PickPhotoParam.fromCamera();
					if ("video".equals(img_type)) {
						param.setIsNotVideo(img_type);
					}
					FlowController.launchPage(UserProfileActivity.this, ActivityType.pick_photo, param);
				} else if (index == 1) {
					PickPhotoParam param = PickPhotoParam.fromAlbum();
					if (("video").equals(img_type)) {
						param.setIsNotVideo(img_type);
					}
					FlowController.launchPage(UserProfileActivity.this, ActivityType.pick_photo, param);
				}
			}
		});
		showFrgmtDlg(photo_fragment);
	}

	@ViewById(R.id.follow_other_btn)
	RelativeLayout follow_other;

	private String hasFollow;
	// Replaces the static userData with the server's copy and recomputes the isHave flags. It does
	// not rebind rows; callers update the affected holders themselves.
	private void refreshData() {
		final QueryProfileAction queryProfileAction = new QueryProfileAction(userData.getUserId());
		queryProfileAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					UserProfileData data = queryProfileAction.getData(UserProfileData.class);
					userData = data;
					isHaveAge = userData.age != 0 ? true : false;
					isHaveSignatrue = !StringUtil.isEmpty(userData.signature) ? true : false;
					isHaveHome = !StringUtil.isEmpty(userData.province) ? true : false;
					isHaveInteresis = userData.interests != null ? true : false;
				}
			}
		}).enquene(this);

	}

	// Hides the conversation with type "f". On success it deletes the local chat, clears the
	// one-to-one message history for the given account, then posts a FragmentShowEvent with the
	// impression flag and a FriendEvent. On failure it shows the server's memo when there is one.
	public void deleteFriend(final String cid, String type, final String toUserOpenId, final String icon, final String title) {
		HideAction hideAction = new HideAction(cid, type);
		hideAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					CustomedToast.info("删除成功");
					ChatModel.getInstance().deleteChat(cid);
					NIMClient.getService(MsgService.class).clearChattingHistory(toUserOpenId,SessionTypeEnum.P2P);//清除和某人的聊天记录

					FragmentShowEvent event = new FragmentShowEvent();
					event.isShowImpression = true;
					event.icon = icon;
					event.title = title;
					event.cid = cid;
					EventBus.getDefault().post(event);

					FriendEvent friendEvent = new FriendEvent();
					EventBus.getDefault().post(friendEvent);

				} else if (action.getDataWrapper() != null) {
					CustomedToast.info(action.getDataWrapper().memo);
				}
			}
		}).enquene(null);
	}

	// The confirm button uses the static cid from the conversation lookup and this profile's
	// openId, avatar and nickname.
	public void deleteFriendDialog(final Context context) {
		final SweetAlertDialog mDialog = new SweetAlertDialog(context, 4);
		mDialog.setContentText("你们虽然是好友,但是删除后聊天记录将被清空,并且需要重新邀请噢!!");
		mDialog.setCancelable(true);
		mDialog.setCancelText("取消");
		mDialog.setConfirmText("继续删除");
		mDialog.setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				deleteFriend(cid, "f", String.valueOf(userData.openId), userData.getAvatar(), userData.getNickName());
				sweetAlertDialog.dismissWithAnimation();
			}
		});
		mDialog.show();
		mDialog.setCustomHttpImage("http://image.cdn-host.example/liaoliao.jpg");

	}

	// Does nothing until a profile has loaded; the ranking page gets the profile's user id.
	View.OnClickListener cpRankClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (userData != null) {
				UserCpParam cpParam = new UserCpParam();
				cpParam.toUid = (int) userData.getUserId();
				FlowController.launchPage(UserProfileActivity.this, ActivityType.cp_rank, cpParam);
			}
		}
	};

	// Header tab ids are sent to the same guarded show methods as the annotated clicks.
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.user_profile_tab_userinfo:
					showUserInfo();
					break;
				case R.id.user_profile_tab_picture:
					showPicture();
					break;
				case R.id.user_profile_tab_gift:
					showGift();
					break;
			}

		}
	};

	// True when the profile is 100% complete, or when a non-zero location fix exists and either
	// fine or coarse location permission is granted. getView hides the location row when it is
	// true.
	private boolean hasLocationPerssion() {
		boolean eligible = false;
		if (null != userData && userData.perComplete == 100) {
			eligible = true;
		} else {
			LocationInfo locationInfo = BaiduLocationUtil.getInstance().getLocation();
			if (locationInfo.langtitude != 0.0 && locationInfo.langtitude != 0.0) {
				if (PermissionChecker.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						|| PermissionChecker.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					eligible = true;

				}
			}
		}

		return eligible;
	}

	// Sets isTrue and rebinds first so the location row is hidden, then opens this app's system
	// settings page with request 3, which onActivityResult handles on return.
	private OnClickListener location = new OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			isTrue = true;
			if (isTrue) {
				userInfoAdapter.notifyDataSetChanged();
			}
			startActivityForResult(intent, 3);

		}
	};

	// Seeds the picker from the stored birthday. showDlg's second argument is false when a
	// non-zero birthday exists and true otherwise.
	private OnClickListener clickAge = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (UserProfileActivity.userData != null && UserProfileActivity.userData.birthday != null) {
				mStartPickObj = new DateTimePickObj(UserProfileActivity.userData.birthday);
			}

			DatePickDialog startDilog = new DatePickDialog(UserProfileActivity.this);
			startDilog.initDialog(UserProfileActivity.this);
			if (userData.birthday != null && 0 != userData.birthday) {
				startDilog.showDlg(mStartPickObj, false);

			} else {
				startDilog.showDlg(mStartPickObj, true);
			}

		}
	};

	private OnClickListener clickHome = new OnClickListener() {
		@Override
		public void onClick(View v) {
			FlowController.launchPage(UserProfileActivity.this, ActivityType.city_select, null);
		}
	};

	private OnClickListener clickInterest = new OnClickListener() {
		@Override
		public void onClick(View v) {
			InterestParam param = new InterestParam();
			param.setDatas(userData.interests);
			FlowController.launchPage(UserProfileActivity.this, ActivityType.interest_select, param);
		}
	};

	// The guide with id 7 is shown first; once it has been shown, the tap opens the exclusive task
	// page directly.
	private OnClickListener clickZsTask = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (GuidePageFragment.hasShowedGuide(7)) {
				FlowController.launchPage(UserProfileActivity.this, ActivityType.exclusive_task, null);
			} else {
				showFrgmtDlg(GuidePageFragment.newInstanceFrgmt(7, null));
			}
		}
	};

	// Sends a plain invite: type "common" with no conversation category.
	private OnClickListener clickInvite = new OnClickListener() {
		@Override
		public void onClick(View v) {
			createConversation("common",null);
		}
	};

	// For a friend or stranger relation it looks up the existing conversation. Otherwise a VIP
	// viewer starts a chat directly, and anyone else chooses in TickleFragment between paying
	// diamonds, sending an invite or becoming VIP.
	private OnClickListener clickChat = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (userData != null) {
				if (RelationEnum.FRIEND.getType().equals(userData.relation)
						|| RelationEnum.STRANGER.getType().equals(userData.relation)) {
					queryConversationProfile();
				} else {
					if (ModelManager.getMemoryModel().isVip()) {
						createConversation("vip",null);
					} else {
						TickleFragment tickleFragment = new TickleFragment();
						tickleFragment.setTickleListener(new TickleFragment.TickleListener() {
							@Override
							public void tickleByDiamond(String value) {
								if ("tickleByDiamond".equals(value)) {
									createConversation("diamond", CreateRequest.ConversationCategory.diamond);
								} else if ("tickleByInvite".equals(value)) {
									createConversation("common",null);
								} else if ("becomeVIP".equals(value)) {
									FlowController.launchPage(UserProfileActivity.this, ActivityType.vip, null);
								}
								tickleFragment.dismiss();
							}
						}, btLevel());
						showFrgmtDlg(tickleFragment);
					}
				}
			}
		}
	};

	// The viewed user's level minus the viewer's, plus 1, with a minimum of 1. Viewed level 8 and
	// own level 5 give 4; own level 9 gives 1. The result is the diamond amount shown in the chat
	// dialog and passed to TickleFragment.
	private int btLevel() {
		int btLevel = (null != userData.myLevel ? userData.myLevel.intValue() : 0) - ModelManager.getMemoryModel().getMyLevel();
		if (btLevel <= 0) {
			return 1;
		} else {
			return btLevel + 1;
		}
	}


	View.OnClickListener editSignatureListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SignatureData data = new SignatureData();
			data.userSignature = userData.signature != null ? userData.signature : "";
			FlowController.launchPage(UserProfileActivity.this, ActivityType.edit_signature, data);
		}
	};

	View.OnClickListener editNameListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NameData data = new NameData();
			data.name = userData.getNickName();
			FlowController.launchPage(UserProfileActivity.this, ActivityType.edit_name, data);
		}
	};

	// With no category and a type other than "vip", success only shows an invite-sent toast.
	// Otherwise the returned conversation is added to the chat list and opened, and its balance is
	// posted as AddedValueData and stored in the memory model. Failures branch on the status:
	// incomplete profile, not enough balance, or the server's memo.
	private void createConversation(final String type, CreateRequest.ConversationCategory ct) {

		if (userData != null) {
			final CreateAction createAction = new CreateAction(Long.valueOf(userData.openId), ct);
			createAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						if (ct == null && !"vip".equals(type)) {
							CustomedToast.info("已向对方发出邀请");
						} else {
							ConversationProfileData conversation = createAction
									.getData(ConversationProfileData.class);
							if (conversation != null) {
								ChatModel.getInstance().addConversationToList(conversation);
								ChatParam param = new ChatParam();
								param.setToUserId(conversation.profile == null ? null : String
										.valueOf(conversation.profile.openId));
								param.setConversationId(conversation.cid);
								FlowController.launchPage(UserProfileActivity.this, ActivityType.single_chat, param);

								AddedValueData addedValueData = new AddedValueData();
								addedValueData.balance = conversation.balance;
								EventBus.getDefault().post(addedValueData);
								ModelManager.getMemoryModel().setMyDiamond(conversation.balance);
							}
						}
					} else if (action.getDataWrapper() != null) {
						if ("USER_INFO_NOT_EXIST".equals(action.getDataWrapper().status)) {
							AlertManager.getInstance().createCompleteInfoAlert(UserProfileActivity.this);
						} else if ("CANNNOT_INVITE_AUTH_USER".equals(action.getDataWrapper().status)) {
							CustomedToast.info(action.getDataWrapper().memo);
						} else if ("INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
							AlertManager.getInstance().createNoBalanceAlert(UserProfileActivity.this);
						} else {
							CustomedToast.info(action.getDataWrapper().memo);
						}
					}
				}
			}).setShowProgress(false).enquene(this);
		}
	}

	// An existing conversation opens the chat directly. When none is returned, a dialog offers
	// three choices: paying btLevel() diamonds, chatting as a VIP (or opening the VIP page for a
	// non-VIP viewer), or cancelling.
	private void queryConversationProfile() {
		if (null != userData && userData.getUserId() > 0) {

			final QueryConversationProfileAction queryConversationProfileAction = new QueryConversationProfileAction(
					Integer.valueOf(Integer.parseInt(String.valueOf(userData.getUserId()))));
			queryConversationProfileAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						ConversationProfileData conversation = queryConversationProfileAction
								.getData(ConversationProfileData.class);
						if (conversation != null) {
							ChatModel.getInstance().addConversationToList(conversation);
							ChatParam param = new ChatParam();
							param.setToUserId(conversation.profile == null ? null : String
									.valueOf(conversation.profile.openId));
							param.setConversationId(conversation.cid);
							FlowController.launchPage(UserProfileActivity.this, ActivityType.single_chat, param);
						} else {
							final SweetAlertDialog pDialog = new SweetAlertDialog(UserProfileActivity.this, 7);
							pDialog.setTitleText("提示");
							pDialog.setContentText("花费钻石邀请对方，20分钟内对方没有答复钻石将退还到你的账户");
							pDialog.setCancelable(true);
							List<String> data = new ArrayList<String>();
							data.add("花费" + btLevel() + "钻石可以直接聊天");
							data.add("VIP用户可以直接聊天");
							data.add("取消");
							pDialog.setAlertListData(data);
							pDialog.setAlertCallback(new AbstractCallback(UserProfileActivity.this) {
								@Override
								public void onAlertClick(int id) {
									switch (id) {
										case R.id.alert_list_1:
											createConversation("diamond", CreateRequest.ConversationCategory.diamond);
											break;
										case R.id.alert_list_2:
											if (ModelManager.getMemoryModel().isVip()) {
												createConversation("vip", null);
											} else {
												FlowController.launchPage(UserProfileActivity.this, ActivityType.vip,
														null);
											}
											break;
										case R.id.alert_list_3:
											pDialog.dismissWithAnimation();
											break;
									}
								}
							});
							pDialog.show();

						}
					}
				}
			}).enquene(this);
		}
	}

}
