/*
 * Shows one ranking chart and pages through its rows. The ChartData passed in is used to query the
 * chart again by category. That reply picks the starting period and one of three display types
 * ("text", "double_text", "image"). loadData then fills rankingList, which the matching adapter
 * shows. On the first page of a period, the first three rows are moved into topThree and drawn as
 * a list header, and the user's own rank fills a separate panel. The period tabs, pull-to-refresh
 * and the list footer all lead into loadData, where beRefreshing and loadSeq make sure only the
 * newest reply is applied.
 */
package com.evranor.icebreaker.view.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.rank.QueryChartByCtAction;
import com.evranor.icebreaker.remote.action.rank.QueryRankAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.rank.ChartData;
import com.evranor.icebreaker.remote.data.rank.MyRankData;
import com.evranor.icebreaker.remote.data.rank.RankData;
import com.evranor.icebreaker.remote.data.rank.RankListData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.util.ListFooterUtil.ListFooterCallback;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.chat.base.util.AndTools;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.ImageLoaderUtils.ImageShape;
import com.sylarix.common.util.UiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RankDetailActivity extends BaseActivity implements OnRefreshListener, android.view.View.OnClickListener, ListFooterCallback {

	String category;// 排行榜种类
	/**
	 * Starts as the first entry of the chart's typeList; a tab click replaces it with "day",
	 * "week" or "month", and every rank query sends it.
	 */
	String type;// 排行榜日周月
	/**
	 * First holds the launch param, then is replaced by the chart returned for its category; its
	 * displayType picks the adapter, the header layout and the page size.
	 */
	private ChartData rankData;// 开始排行榜的数据；
	private SwipeRefreshLayout swipeRefreshLayout;// 排行榜下拉刷新
	private TextTitleFragment rankNameTitile;// 排行榜名字头部；
	private TextView dayRanking;// 日榜
	private TextView weekRanking;// 周榜
	private TextView monthRanking;// 月榜
	private LinearLayout mineRanking;// 我的排行
	private TextView myRankingNumber;// 我的排行第几的number
	private CircleImageView myHead;// 我的头像
	private TextView myStatus;// 我的状态；
	private TextView myName;// 我的名字
	private ImageView myGender;// 我的icon
	private TextView myLevel;// 我的等级

	/**
	 * These three flags are only ever set to true, in setDate, so a tab stays listed once its
	 * period has appeared in a typeList.
	 */
	boolean showday = false;// 是否显示日榜
	boolean showWeek = false;// 是否显示周榜
	boolean showMonth = false;// 是否显示月榜

	private ListView listView;
	ListFooterUtil footerUtil;
	/**
	 * The adapter that setDate creates holds this exact list, so loadData clears and fills it in
	 * place rather than assigning a new one.
	 */
	private List<RankData> rankingList = new ArrayList<RankData>();// 普通list；
	private RankingAdapter text_adapter; // 正常文字列表的适配器

	private ImageRankAdapter image_adapter;

	private View text_head;// 当只显示文字的时候的头部
	private View double_head;// 头部是两个头像的
	private View image_head;

	private CpRankAdapter double_text_adapter;

	/**
	 * Zero-based page counter; the offset sent is page * pageSize, so page 2 with 20 rows asks for
	 * rows starting at 40.
	 */
	private int page = 0;// 当前页码
	/**
	 * 20 rows per page for text and double_text charts; loadData switches it to 21 for image
	 * charts.
	 */
	private int pageSize = 20;// 每页数量

	/**
	 * Given in dp; onCreate converts it to pixels for this screen.
	 */
	private int paddingIcon = 8;

	/**
	 * Lets the rule banner appear only once, on the first successful reply.
	 */
	private boolean isComeFirst = true;
	private LinearLayout rankingChoseTime;// 选择排行榜的日期时间
	private LinearLayout ll_ranking_chose_time;// 选择排行榜的日期时间
	private RelativeLayout rankProgress;// loading
	private RelativeLayout rl_rule;// 规则布局
	private TextView tv_rule;// 规则；

	/**
	 * Screen size in pixels, taken in onCreate; the image header uses width to size its pictures.
	 */
	private int width = 0;
	private int height = 0;

	boolean isPageStart = true;// 是不是列表的第一页
	/**
	 * A reply rebuilds the top-three header only when both isPageStart and isAddHeader are true;
	 * postMsg and onRefresh set both, while refresh sets only isAddHeader.
	 */
	boolean isAddHeader = true;// 是不是应该添加头部数据
	boolean isAddHeaderGone = false;
	boolean beRefreshing = false;// 是否正在加载
	/**
	 * Set once a short page shows that no more rows remain.
	 */
	boolean queryAllData = false;
	boolean idle = true;
	/**
	 * Each request stores the incremented value in its callback; a reply whose number is no longer
	 * current is dropped without touching the screen.
	 */
	private int loadSeq = 0;// 当前有效的请求序号

	private LinearLayout myRanking;

	/**
	 * Closes the activity if no ChartData was passed. Otherwise it starts the chart query, then
	 * binds the views, tab clicks, swipe refresh and list footer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_layout);
		rankData = getParam(ChartData.class);

		if (rankData == null) {
			this.finish();
			return;
		} else {
			loadDataByCategory(rankData.category);
			// Turns the 8 dp value into pixels once; later code must not convert it again.
			paddingIcon = UiUtil.dip2Pixel(paddingIcon);

			rankNameTitile = (TextTitleFragment) this.getSupportFragmentManager().findFragmentById(R.id.rank_title_name_fragment);
			rankNameTitile.setRightIcon(R.drawable.ranking_rule);
			rankNameTitile.setRightIconSize(AndTools.dp2px(this, 20.f));
			// The title's right icon opens the ranking rule page with no parameter.
			rankNameTitile.getRight().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FlowController.launchPage(RankDetailActivity.this, ActivityType.ranking_rule, null);
				}
			});
			rl_rule = (RelativeLayout) findViewById(R.id.rl_rule);
			tv_rule = (TextView) findViewById(R.id.tv_rule);

			ll_ranking_chose_time = (LinearLayout) findViewById(R.id.ll_ranking_chose_time);
			ll_ranking_chose_time.setVisibility(View.VISIBLE);
			rankProgress = (RelativeLayout) findViewById(R.id.rl_rank_progress);
			rankingChoseTime = (LinearLayout) findViewById(R.id.ll_ranking_chose_time);
			dayRanking = (TextView) findViewById(R.id.tv_day_ranking);
			weekRanking = (TextView) findViewById(R.id.tv_week_ranking);
			monthRanking = (TextView) findViewById(R.id.tv_month_ranking);
			myRanking = (LinearLayout) findViewById(R.id.ll_my_ranking);
			swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_list_swip);
			swipeRefreshLayout.setOnRefreshListener(this);
			rankingList = new ArrayList<RankData>();
			listView = (ListView) findViewById(R.id.refresh_list);
			// The footer reports scrolling, idle state and next-page requests back through
			// scrooling, beIdle and refresh.
			footerUtil = new ListFooterUtil(this, listView, this);
			swipeRefreshLayout.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

			// Pixel size of the default display; only width is read later, by addImageHeader.
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();

			dayRanking.setOnClickListener(this);
			weekRanking.setOnClickListener(this);
			monthRanking.setOnClickListener(this);

		}
	}

	/**
	 * Fetches the full chart for the category. On success with data, it replaces rankData, sets
	 * the title and the starting period, and calls setDate. A failed or empty reply does nothing
	 * further.
	 */
	private void loadDataByCategory(String category) {
		QueryChartByCtAction queryChartAction = new QueryChartByCtAction(category);
		queryChartAction.setCallback(new BaseAction.Callback() {

			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					ChartData chargeData = queryChartAction.getData(ChartData.class);
					if (chargeData != null) {
						rankData = chargeData;
						RankDetailActivity.this.category = rankData.category;
						rankNameTitile.setTitleLabel(rankData.name);
						// typeList must hold at least one entry here; its first entry is the
						// period loaded first.
						type = rankData.typeList.get(0);
						setDate();
					}
				}

			}
		}).enquene(null);

	}

	/**
	 * Starts the first page load, then attaches the adapter that matches displayType. It also
	 * shows only the period tabs that typeList names. The page reply is handled in a callback that
	 * uses the adapter created here.
	 */
	public void setDate() {
		loadData(true);
		if (rankData.displayType.equals("text")) {
			text_adapter = new RankingAdapter(this, rankingList);
			listView.setAdapter(text_adapter);
		}

		if (rankData.displayType.equals("double_text")) {
			double_text_adapter = new CpRankAdapter(this, rankingList);
			listView.setAdapter(double_text_adapter);
		}

		if (rankData.displayType.equals("image")) {
			image_adapter = new ImageRankAdapter(this, rankingList);
			listView.setAdapter(image_adapter);
		}

		// All tabs are hidden first, so a period missing from typeList stays hidden once
		// showRankingDate re-shows the others.
		dayRanking.setVisibility(View.GONE);
		weekRanking.setVisibility(View.GONE);
		monthRanking.setVisibility(View.GONE);

		for (int j = 0; j < rankData.typeList.size(); j++) {
			if ("day".equals(rankData.typeList.get(j))) {
				showday = true;
			}
			if ("week".equals(rankData.typeList.get(j))) {
				showWeek = true;
			}
			if ("month".equals(rankData.typeList.get(j))) {
				showMonth = true;
			}
		}

		showRankingDate(showday, showWeek, showMonth);

	}

	/**
	 * 显示排行榜的选择时间；
	 */
	private void showRankingDate(boolean showday, boolean showWeek, boolean showMonth) {
		// Highlights the first visible tab in day, week, month order; for example, a typeList of
		// ["week","month"] shows two tabs and highlights week.
		boolean isFrist = true;
		if (showday) {
			dayRanking.setVisibility(View.VISIBLE);
			if (isFrist) {
				rankingTitleTimeColor("day");
				isFrist = false;
			}

		}
		if (showWeek) {
			weekRanking.setVisibility(View.VISIBLE);
			if (isFrist) {
				rankingTitleTimeColor("week");
				isFrist = false;
			}

		}

		if (showMonth) {
			monthRanking.setVisibility(View.VISIBLE);
			if (isFrist) {
				rankingTitleTimeColor("month");
			}
		}
		rankingChoseTime.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches to the given period and reloads from page 0. It sets both header flags so the reply
	 * moves the new top three into the header again.
	 */
	private void postMsg(String time, String category) {
		this.type = time;
		this.category = category;
		isAddHeader = true;
		isPageStart = true;// 添加了之后才设置false
		loadData(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public ActivityType getType() {
		return ActivityType.rank_detail;
	}

	/**
	 * The tab colour changes at once, before the reply for the new period arrives.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_day_ranking:// 日
			postMsg("day", category);
			rankingTitleTimeColor("day");
			break;
		case R.id.tv_week_ranking:// 周
			postMsg("week", category);
			rankingTitleTimeColor("week");
			break;
		case R.id.tv_month_ranking:// 月
			postMsg("month", category);
			rankingTitleTimeColor("month");
			break;

		default:
			break;
		}
	}

	/**
	 * 排行榜时间选择的变色；
	 */
	private void rankingTitleTimeColor(String time) {
		// Highlights one tab and greys the other two; any other value leaves all three colours
		// unchanged.
		if ("day".equals(time)) {
			dayRanking.setTextColor(getResources().getColor(R.color.ranking_time_choose));
			weekRanking.setTextColor(getResources().getColor(R.color.ranking_time_unChoose));
			monthRanking.setTextColor(getResources().getColor(R.color.ranking_time_unChoose));
		}
		if ("week".equals(time)) {
			dayRanking.setTextColor(getResources().getColor(R.color.ranking_time_unChoose));
			weekRanking.setTextColor(getResources().getColor(R.color.ranking_time_choose));
			monthRanking.setTextColor(getResources().getColor(R.color.ranking_time_unChoose));
		}
		if ("month".equals(time)) {
			dayRanking.setTextColor(getResources().getColor(R.color.ranking_time_unChoose));
			weekRanking.setTextColor(getResources().getColor(R.color.ranking_time_unChoose));
			monthRanking.setTextColor(getResources().getColor(R.color.ranking_time_choose));
		}
	}

	/**
	 * Footer scroll callback; nothing is done here.
	 */
	@Override
	public void scrooling() {

	}

	/**
	 * 加载数据；
	 */
	private void loadData(boolean isStart) {
		// The overlay is shown on every call, even one that sends no request; only a reply
		// callback hides it again.
		rankProgress.setVisibility(View.VISIBLE);
		// Image charts page in 21 rows, set before the offset below is computed.
		if (rankData != null && "image".equals(rankData.displayType)) {
			pageSize = 21;
		}
		// A paging call made while beRefreshing is set requests nothing; a fresh load replaces
		// the pending request, whose reply is then ignored.
		if (!beRefreshing || isStart) {
			// A fresh load restarts at offset 0 and shows the footer again, even if an earlier
			// short page had removed it.
			if (isStart) {
				page = 0;
				footerUtil.showFooterView(true);
			}
			beRefreshing = true;
			final int seq = ++loadSeq;
			// Asks for pageSize rows starting at page * pageSize, for the current period and
			// category.
			QueryRankAction queryRankAction = new QueryRankAction(type, category, page * pageSize, pageSize);
			queryRankAction.setCallback(new BaseAction.Callback() {

				@Override
				public void onReturn(BaseAction action) {
					if (seq != loadSeq) {
						return;
					}
					// The flag, the swipe spinner and the loading overlay are reset before the
					// success check, so a failed request still allows a new one.
					swipeRefreshLayout.setRefreshing(false);
					beRefreshing = false;
					rankProgress.setVisibility(View.GONE);
					if (action.isSuccess()) {
						rankProgress.setVisibility(View.GONE);
						RankListData data = queryRankAction.getData(RankListData.class);
						if (data != null) {
							List<RankData> list = data.rankList;
							// A page shorter than pageSize marks the end; for example, 13 rows
							// with pageSize 20 removes the footer. A null list leaves the footer
							// in place.
							if (list != null && list.size() < pageSize) {
								// 全部数据都拉完了
								footerUtil.showFooterView(false);
								footerUtil.removeFooterView();
								queryAllData = true;
							}
							// The personal panel is shown only when the reply carries the user's
							// own rank, and hidden otherwise.
							if (data.myRank != null) {
								addMyRanking(data.myRank);
								myRanking.setVisibility(View.VISIBLE);
							} else {
								myRanking.setVisibility(View.GONE);
							}
							// Old rows are cleared only when the reply arrives, so they stay
							// visible while a fresh load is pending.
							if (isStart) {
								rankingList.clear();
							}
							// The Timer runs on its own thread, so it posts message 1 to
							// myHandler, which hides the banner on the main thread about 3 seconds
							// later.
							if (isComeFirst) {
								isComeFirst = false;
								tv_rule.setText(data.alertDesc);
								rl_rule.setVisibility(View.VISIBLE);
								final Timer t = new Timer();
								t.schedule(new TimerTask() {
									public void run() {
										Message message = new Message();
										message.what = 1;
										myHandler.sendMessage(message);
										t.cancel();
									}

								}, 3000);

							}
							if (list != null) {
								rankingList.addAll(list);
							}

							// A next-page call from refresh sets isAddHeader, but isPageStart is
							// already false after the first page, so its rows are appended without
							// touching the header.
							if (isAddHeader) {
								if (isPageStart) {
									topThree.clear();
									// count is the last index to move, so at most three rows leave
									// rankingList: with 20 rows, 3 go to topThree and 17 stay.
									// With fewer than three rows count is -1 and nothing moves,
									// so the rows stay in the list.
									int count = 2;
									if (rankingList.size() < 3) {
										count = -1;
									}
									for (int i = 0; i <= count; i++) {
										// Rows are always taken from index 0, so the header gets
										// the first three rows in reply order, and the list then
										// starts at the fourth.
										topThree.add(rankingList.get(0));
										rankingList.remove(0);
									}

									// The previous header of this type is removed before a new one
									// is inflated, so a period switch does not stack headers.
									if (rankData.displayType.equals("text")) {
										listView.removeHeaderView(text_head);
										addTextHeader(topThree);
									}

									if (rankData.displayType.equals("double_text")) {
										listView.removeHeaderView(double_head);
										addDoubleHeader(topThree);
									}

									if (rankData.displayType.equals("image")) {
										listView.removeHeaderView(image_head);
										addImageHeader(topThree);
									}

									// Cleared only after a header pass, so a later reply that
									// still has isAddHeader set cannot rebuild the header unless
									// isPageStart is set again.
									isAddHeader = false;
								}
								isPageStart = false;
							}

							if (rankData.displayType.equals("text")) {
								text_adapter.notifyDataSetChanged();
							}
							if (rankData.displayType.equals("double_text")) {
								double_text_adapter.notifyDataSetChanged();
							}
							if (rankData.displayType.equals("image")) {
								// The image adapter is given the list through changeTheList
								// instead of a plain notify.
								image_adapter.changeTheList(rankingList);
							}
							// pageSize is set again after every successful reply, so the next
							// request uses 21 for image charts and 20 otherwise.
							if (rankData.displayType.equals("image")) {
								pageSize = 21;
							} else {
								pageSize = 20;
							}

							// Counts only replies that carried data; a failed reply keeps the
							// page, so the footer's next call asks for the same offset again.
							page++;
						}
					}
				}
			}).setShowProgress(isStart).enquene(null);
		}

	}

	/**
	 * 加入我的排行
	 */

	private void addMyRanking(MyRankData data) {
		// Looks the panel views up on each call, then fills them with the in-memory profile's name
		// and avatar plus the returned rank number and text.
		myName = (TextView) findViewById(R.id.tv_someone_name);
		myHead = (CircleImageView) findViewById(R.id.civ_someone_head);
		myGender = (ImageView) findViewById(R.id.iv_someone_sex);
		mineRanking = (LinearLayout) findViewById(R.id.ll_ranking_my);
		myRankingNumber = (TextView) findViewById(R.id.tv_ranking_my_number);
		myStatus = (TextView) findViewById(R.id.tv_someone_status);
		myLevel = (TextView) findViewById(R.id.tv_someone_grade);

		line1 = findViewById(R.id.vi_myranking_line_1);
		line2 = findViewById(R.id.vi_myranking_line_2);

		UserProfileData profile = ModelManager.getMemoryModel().getUserProfile();
		myName.setText(profile.getNickName());
		ImageLoaderUtils.displayImageView(myHead, profile.getAvatar(), UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40),
				0, ImageShape.circle);
		// Gender and level are hidden in this panel, and only the second divider line is shown.
		myGender.setVisibility(View.GONE);
		myLevel.setVisibility(View.GONE);

		mineRanking.setVisibility(View.VISIBLE);

		line1.setVisibility(View.GONE);
		line2.setVisibility(View.VISIBLE);
		myRankingNumber.setText(String.valueOf(data.rank));
		myStatus.setText(data.rankDesc);
	}

	private View line1;
	private View line2;

	private List<RankData> topThree = new ArrayList<RankData>();

	/**
	 * 添加头部3个人物的头像的显示
	 */
	private void addTextHeader(List<RankData> topThree) {
		// With fewer than three entries nothing is added; loadData moves no rows in that case, so
		// a short chart shows every row in the list itself.
		if (topThree.size() >= 3) {
			text_head = LayoutInflater.from(this).inflate(R.layout.ranking_head, listView, false);
			text_head.setBackgroundResource(R.color.white);

			CircleImageView firstIcon = (CircleImageView) text_head.findViewById(R.id.iv_ranking_first);
			CircleImageView secondIcon = (CircleImageView) text_head.findViewById(R.id.iv_ranking_second);
			CircleImageView thirdIcon = (CircleImageView) text_head.findViewById(R.id.iv_ranking_third);

			TextView firstName = (TextView) text_head.findViewById(R.id.tv_first_name);
			TextView secondName = (TextView) text_head.findViewById(R.id.tv_second_name);
			TextView thirdName = (TextView) text_head.findViewById(R.id.tv_third_name);

			TextView firstText = (TextView) text_head.findViewById(R.id.tv_first_text);
			TextView secondtText = (TextView) text_head.findViewById(R.id.tv_second_text);
			TextView thirdtText = (TextView) text_head.findViewById(R.id.tv_third_text);

			View vi_line = text_head.findViewById(R.id.vi_line);
			vi_line.setVisibility(View.VISIBLE);

			// Tapping any of the three avatars opens that user's profile through rankingListener.
			firstIcon.setOnClickListener(rankingListener);
			secondIcon.setOnClickListener(rankingListener);
			thirdIcon.setOnClickListener(rankingListener);

			// Index 0 fills the first place, 1 the second and 2 the third; all three avatars load
			// at 140 dp.
			for (int i = 0; i < topThree.size(); i++) {
				if (i == 0) {

					ImageLoaderUtils.displayImageView(firstIcon, topThree.get(i).avatar, UiUtil.dip2Pixel(140),
							UiUtil.dip2Pixel(140), 0, ImageShape.circle);
					firstName.setText(topThree.get(i).nickName);
					firstText.setText(topThree.get(i).rankDesc);

				} else if (i == 1) {
					ImageLoaderUtils.displayImageView(secondIcon, topThree.get(i).avatar, UiUtil.dip2Pixel(140),
							UiUtil.dip2Pixel(140), 0, ImageShape.circle);
					secondName.setText(topThree.get(i).nickName);
					secondtText.setText(topThree.get(i).rankDesc);

				} else if (i == 2) {
					ImageLoaderUtils.displayImageView(thirdIcon, topThree.get(i).avatar, UiUtil.dip2Pixel(140),
							UiUtil.dip2Pixel(140), 0, ImageShape.circle);
					thirdName.setText(topThree.get(i).nickName);
					thirdtText.setText(topThree.get(i).rankDesc);
				}
			}

			// The header is attached above the rows, and the adapter is told to redraw.
			listView.addHeaderView(text_head);
			text_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加两个头像一同显示的头部
	 */
	private void addDoubleHeader(List<RankData> topThree) {
		// Each entry is a pair: user1's avatar goes on the left and user2's on the right, with
		// their shared rankDesc below. No click handlers are set on these avatars.
		if (topThree.size() >= 3) {
			double_head = LayoutInflater.from(this).inflate(R.layout.rank_cp_head_view, listView, false);
			double_head.setBackgroundResource(R.color.white);

			CircleImageView firstLeftIcon = (CircleImageView) double_head.findViewById(R.id.first_left_iv);
			CircleImageView firstRightIcon = (CircleImageView) double_head.findViewById(R.id.first_right_iv);
			TextView firstTv = (TextView) double_head.findViewById(R.id.first_intimacy_tv);

			CircleImageView secondLeftIcon = (CircleImageView) double_head.findViewById(R.id.second_left_iv);
			CircleImageView secondRightIcon = (CircleImageView) double_head.findViewById(R.id.second_right_iv);
			TextView secondTv = (TextView) double_head.findViewById(R.id.second_intimacy_tv);

			CircleImageView thirdLeftIcon = (CircleImageView) double_head.findViewById(R.id.third_left_iv);
			CircleImageView thirdRightIcon = (CircleImageView) double_head.findViewById(R.id.third_right_iv);
			TextView thirdTv = (TextView) double_head.findViewById(R.id.third_intimacy_tv);

			ImageLoaderUtils.displayImageView(firstLeftIcon, topThree.get(0).user1.getAvatar(),
					UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageShape.circle);
			ImageLoaderUtils.displayImageView(firstRightIcon, topThree.get(0).user2.getAvatar(),
					UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageShape.circle);
			firstTv.setText(topThree.get(0).rankDesc);

			ImageLoaderUtils.displayImageView(secondLeftIcon, topThree.get(1).user1.getAvatar(),
					UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageShape.circle);
			ImageLoaderUtils.displayImageView(secondRightIcon, topThree.get(1).user2.getAvatar(),
					UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageShape.circle);
			secondTv.setText(topThree.get(1).rankDesc);

			ImageLoaderUtils.displayImageView(thirdLeftIcon, topThree.get(2).user1.getAvatar(),
					UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageShape.circle);
			ImageLoaderUtils.displayImageView(thirdRightIcon, topThree.get(2).user2.getAvatar(),
					UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageShape.circle);
			thirdTv.setText(topThree.get(2).rankDesc);

			listView.addHeaderView(double_head);
			double_text_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加头部为图片的头像的显示
	 */

	private void addImageHeader(List<RankData> topThree) {
		// The first picture is a square as tall as the screen is wide. The second and third are
		// each (width - 16) / 2 pixels square; a width of 1080 gives 532 by 532.
		if (topThree.size() >= 3) {
			image_head = LayoutInflater.from(this).inflate(R.layout.rank_image_head_view, listView, false);
			image_head.setBackgroundResource(R.color.white);

			ImageView firstIcon = (ImageView) image_head.findViewById(R.id.first_iv);
			TextView firstTitleTv = (TextView) image_head.findViewById(R.id.rank_image_head_first_title_tv);
			TextView firstCountTv = (TextView) image_head.findViewById(R.id.rank_image_head_first_count_tv);

			ImageView firstAvater = (ImageView) image_head.findViewById(R.id.iv_first_avater);

			RelativeLayout.LayoutParams imgFirst = (RelativeLayout.LayoutParams) firstIcon.getLayoutParams();
			imgFirst.height = width;
			firstIcon.setLayoutParams(imgFirst);

			// A small circular avatar of the poster sits beside each picture: 34 dp for first
			// place and 24 dp for the others.
			ImageLoaderUtils.displayThumbnail(firstAvater, topThree.get(0).avatar, UiUtil.dip2Pixel(34),
					UiUtil.dip2Pixel(34), 0, ImageShape.circle);// 头像；
			ImageLoaderUtils.displayImageView(firstIcon, topThree.get(0).imageUrl, UiUtil.dip2Pixel(width),
					UiUtil.dip2Pixel(width), 0, ImageShape.rectangle);
			firstTitleTv.setText(topThree.get(0).nickName);
			firstCountTv.setText(topThree.get(0).rankDesc);

			ImageView secondIcon = (ImageView) image_head.findViewById(R.id.second_iv);
			TextView secondTitleTv = (TextView) image_head.findViewById(R.id.rank_image_head_second_title_tv);
			TextView secondCountTv = (TextView) image_head.findViewById(R.id.rank_image_head_second_count_tv);
			RelativeLayout.LayoutParams imgSecond = (RelativeLayout.LayoutParams) secondIcon.getLayoutParams();
			imgSecond.width = (width - 16) / 2;
			imgSecond.height = (width - 16) / 2;
			secondIcon.setLayoutParams(imgSecond);

			ImageView secondAvater = (ImageView) image_head.findViewById(R.id.iv_second_avater);

			ImageLoaderUtils.displayThumbnail(secondAvater, topThree.get(1).avatar, UiUtil.dip2Pixel(24),
					UiUtil.dip2Pixel(24), 0, ImageShape.circle);// 头像；
			// The second and third pictures are drawn as rectangles with 4 dp rounded corners,
			// while the first has square corners.
			ImageLoaderUtils.displayImageView(secondIcon, topThree.get(1).imageUrl,
					UiUtil.dip2Pixel(imgSecond.width), UiUtil.dip2Pixel(imgSecond.height), UiUtil.dip2Pixel(4),
					ImageShape.boundedRectangle);
			secondTitleTv.setText(topThree.get(1).nickName);
			secondCountTv.setText(topThree.get(1).rankDesc);

			ImageView thirdIcon = (ImageView) image_head.findViewById(R.id.third_iv);
			TextView thirdTitleTv = (TextView) image_head.findViewById(R.id.rank_image_head_third_title_tv);
			TextView thirdCountTv = (TextView) image_head.findViewById(R.id.rank_image_head_third_count_tv);

			RelativeLayout.LayoutParams imgThird = (RelativeLayout.LayoutParams) thirdIcon.getLayoutParams();
			imgThird.width = (width - 16) / 2;
			imgThird.height = (width - 16) / 2;
			thirdIcon.setLayoutParams(imgThird);

			ImageView thirdAvater = (ImageView) image_head.findViewById(R.id.iv_third_avater);

			ImageLoaderUtils.displayThumbnail(thirdAvater, topThree.get(2).avatar, UiUtil.dip2Pixel(24),
					UiUtil.dip2Pixel(24), 0, ImageShape.circle);// 头像；
			ImageLoaderUtils.displayImageView(thirdIcon, topThree.get(2).imageUrl, UiUtil.dip2Pixel(imgThird.width),
					UiUtil.dip2Pixel(imgThird.height), UiUtil.dip2Pixel(4), ImageShape.boundedRectangle);

			thirdTitleTv.setText(topThree.get(2).nickName);
			thirdCountTv.setText(topThree.get(2).rankDesc);

			listView.addHeaderView(image_head);
			image_adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Used only by the text header's three avatars. It maps the tapped avatar to its topThree
	 * entry and loads that user's profile, then opens the profile page marked as not the viewer's
	 * own.
	 */
	private OnClickListener rankingListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int userId = 0;
			switch (v.getId()) {
			case R.id.iv_ranking_first:
				userId = topThree.get(0).userId;
				break;
			case R.id.iv_ranking_second:
				userId = topThree.get(1).userId;
				break;
			case R.id.iv_ranking_third:
				userId = topThree.get(2).userId;
				break;
			}
			// The int id reaches the Long constructor argument by way of its decimal string.
			final QueryProfileAction queryProfileAction = new QueryProfileAction(Long.valueOf(String.valueOf(userId)));
			queryProfileAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					// On failure nothing opens and no message is shown.
					if (action.isSuccess()) {
						UserProfileData data = queryProfileAction.getData(UserProfileData.class);
						ProfileDetailParam param = new ProfileDetailParam();
						param.setData(data);
						param.setIsSelf(false);
						FlowController.launchPage(RankDetailActivity.this, ActivityType.detail, param);
					}

				}
			}).enquene(null);

		}
	};

	/**
	 * Called by the footer for the next page. Passing false keeps the current rows and appends the
	 * reply from offset page * pageSize; while a load is pending, no request is sent.
	 */
	@Override
	public void refresh(boolean start) {
		isAddHeader = true;
		loadData(false);
	}

	/**
	 * When scrolling stops, each adapter that already exists is told to redraw; the idle value is
	 * kept in the field.
	 */
	@Override
	public void beIdle(boolean idle) {
		this.idle = idle;
		if (idle) {

			if (text_adapter != null) {
				text_adapter.notifyDataSetChanged();
			}
			if (image_adapter != null) {
				image_adapter.notifyDataSetChanged();
			}
			if (double_text_adapter != null) {
				double_text_adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A pull while a load is pending only stops the spinner. Otherwise it reloads page 0 and
	 * rebuilds the top-three header.
	 */
	@Override
	public void onRefresh() {
		if (beRefreshing) {
			swipeRefreshLayout.setRefreshing(false);
		} else {
			isAddHeader = true;
			isPageStart = true;
			loadData(true);
		}
	}

	// 隐藏规则提示
	Handler myHandler = new Handler() {
		// Message 1 comes from the timer in loadData and hides the rule banner; any other code is
		// ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				rl_rule.setVisibility(View.GONE);
				break;
			}
		}
	};

}
