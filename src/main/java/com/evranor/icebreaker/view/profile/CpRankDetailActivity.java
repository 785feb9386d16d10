/*
 * Lists the CP ranking of the user named by UserCpParam.toUid, fetched through CpListAction into a
 * list shared with CpAdapter. The first page loads in onCreate and again on each pull-to-refresh;
 * the footer helper's refresh callback loads the next page. beRefreshing keeps at most one request
 * in flight. isNotZero stops further requests once a page comes back empty, until a first-page
 * load resets it. The page counter advances once per successful response, so each next offset
 * follows the rows already appended.
 */
package com.evranor.icebreaker.view.profile;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.UserCpParam;
import com.evranor.icebreaker.remote.action.cp.CpListAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.cp.CpData;
import com.evranor.icebreaker.remote.data.cp.CpListData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * CP榜详情界面
 *
 */
public class CpRankDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ListFooterUtil.ListFooterCallback {
    private TextTitleFragment rankNameTitile;

    private CpAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ListView listView;

    private LinearLayout myRanking;
    private LinearLayout ll_ranking_chose_time;

    private List<CpData> cpDataList = new ArrayList<>();

    /**
     * Pages received since the last first-page load; the next offset sent is page * 10.
     */
    private int page = 0;

    /**
     * Page size sent as the request count and used to spot the last page. The offset multiplies by
     * a literal 10, so the two agree only while this stays 10.
     */
    private int count = 10;
    private int toUserId = 0;

    boolean isPageStart = true;

    boolean isAddHeader = true;

    boolean beRefreshing = false;
    //外部传入的数据
    private UserCpParam param;

    boolean queryAllData = false;
    private List<CpData> topThree = new ArrayList<>();
    ListFooterUtil footerUtil;
    boolean isNotZero = true;

    private RelativeLayout rankProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ranking_layout);

        param = this.getParam(UserCpParam.class);

        // The activity must be started with a UserCpParam; without one this line fails.
        toUserId = param.toUid;

        rankNameTitile = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.rank_title_name_fragment);
        rankNameTitile.setTitleLabel("CP榜");
        rankNameTitile.getRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowController.launchPage(CpRankDetailActivity.this, ActivityType.ranking_rule, null);
            }
        });
        ll_ranking_chose_time = (LinearLayout)findViewById(R.id.ll_ranking_chose_time);
        ll_ranking_chose_time.setVisibility(View.GONE);
        rankProgress = (RelativeLayout) findViewById(R.id.rl_rank_progress);
        listView = (ListView) this.findViewById(R.id.refresh_list);
        listView.setDividerHeight(1);
        myRanking = (LinearLayout) this.findViewById(R.id.ll_my_ranking);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refresh_list_swip);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter receives this very list, so the later clear and addAll calls are what it
        // shows after notifyDataSetChanged.
        cpDataList = new ArrayList<>();
        adapter = new CpAdapter(this, cpDataList,toUserId);
        footerUtil = new ListFooterUtil(this, listView, this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //加载默认数据
        listView.setAdapter(adapter);
        loadData(true);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.cp_rank;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    boolean idle = true;

    /**
     * Called by ListFooterUtil to fetch the next page; paging is not reset here.
     */
    @Override
    public void refresh(boolean isNetwork) {
        isAddHeader = true;
        loadData(false);
    }

    @Override
    public void scrooling() {

    }

    @Override
    public void beIdle(boolean beidle) {
        // Redraws the rows once the list settles.
        this.idle = beidle;
        if (beidle && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData(final boolean isStart) {
        rankProgress.setVisibility(View.VISIBLE);
        // If a request is already running, the call only shows the progress view and sends
        // nothing.
        if (!beRefreshing) {
            //是否从第一页开始请求
            if (isStart) {
                // A first-page load brings the footer back; paging resets when that page arrives.
                footerUtil.showFooterView(true);
                isNotZero = true;
            }

            // beRefreshing turns true only when a request really goes out. The callback clears it
            // whether the call succeeded or failed.
            beRefreshing = isNotZero;
            // After two pages, page is 2 and the request asks for 10 entries from offset 20. An
            // isStart load always asks from offset 0.
            final CpListAction cpListAction = new CpListAction(toUserId, (isStart ? 0 : page) * 10, count);
            if(isNotZero){
                cpListAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        swipeRefreshLayout.setRefreshing(false);
                        beRefreshing = false;
                        // On failure the progress view stays visible and page is unchanged, so the
                        // next load repeats the same offset.
                        if (action.isSuccess()) {
                            rankProgress.setVisibility(View.GONE);
                            CpListData mkdaInfo = cpListAction.getData(CpListData.class);
                            if (mkdaInfo != null) {
                                List<CpData> list = mkdaInfo.list;



                                // An empty page stops all later loads through isNotZero. A page
                                // shorter than count only drops the footer and sets queryAllData,
                                // while a full page of 10 keeps both.
                                if (list == null || list.size() == 0){
                                    isNotZero = false;
                                    footerUtil.showFooterView(false);
                                    footerUtil.removeFooterView();
                                }

                                if (list != null && list.size() < count) {
                                    footerUtil.showFooterView(false);
                                    footerUtil.removeFooterView();
                                    queryAllData = true;
                                }
                                // Clearing only here keeps the previous rows on screen until the
                                // first page actually arrives. page is reset to 0 and then
                                // advanced to 1 below.
                                if (isStart) {
                                    cpDataList.clear();
                                    page = 0;

                                }
                                if (list != null) {
                                    cpDataList.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                                page++;
                            }
                        }
                    }
                }).setShowProgress(isStart).enquene(null);

            } else {
                // With loading stopped the request is skipped and only the progress view is
                // hidden.
                rankProgress.setVisibility(View.GONE);
            }
        }
    }


    private View.OnClickListener rankingListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int userId = 0;
            switch (v.getId()) {
                case R.id.iv_ranking_first:
                    userId = (int) topThree.get(0).profile.getUserId();

                    break;
                case R.id.iv_ranking_second:
                    userId = (int) topThree.get(1).profile.getUserId();

                    break;
                case R.id.iv_ranking_third:
                    userId = (int) topThree.get(2).profile.getUserId();

                    break;
            }
            QueryProfileAction queryProfileAction = new QueryProfileAction(Long.valueOf(String.valueOf(userId)));

            queryProfileAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    if (action.isSuccess()) {
                        UserProfileData data = queryProfileAction.getData(UserProfileData.class);
                        ProfileDetailParam param = new ProfileDetailParam();
                        param.setData(data);
                        param.setIsSelf(false);
                        FlowController.launchPage(CpRankDetailActivity.this, ActivityType.detail, param);
                    }
                }
            }).enquene(null);

        }
    };


    @Override
    public void onRefresh() {
        // A pull while a request is running just stops the spinner. Otherwise loading is
        // re-enabled and the first page is requested.
        if (beRefreshing) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            isPageStart = true;
            isNotZero = true;
            loadData(true);
        }
    }
}
