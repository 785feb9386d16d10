/*
 * Shows one ranking list loaded in pages, with pull-to-refresh and next-page loading driven by
 * ListLoadHelper. The rank type and category arrive as RankSelectEvents while the view exists, and
 * each selection reloads from page zero. loadRankList is the only place requests start. It works
 * with the inline callbacks through the isLoading, isRefreshPending and pageIndex fields, so at
 * most one request runs at a time. addMyRankHeader builds a header row for the current user from
 * the in-memory profile and the given MyRankData.
 */
package com.evranor.icebreaker.view.rank;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.RankSelectEvent;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.rank.QueryRankAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.rank.MyRankData;
import com.evranor.icebreaker.remote.data.rank.RankData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ListLoadHelper;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.util.DisplayUtils;
import com.sylarix.common.util.ImageLoaderUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RankingListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ListLoadHelper.ListIdleListener {
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    RankAdapter rankAdapter;
    /**
     * The initial list is replaced in onCreateView, and the replacement is the list handed to
     * RankAdapter.
     */
    List<RankData> rankList = new ArrayList<RankData>();

    ListLoadHelper refreshHelper;
    /**
     * The request offset is pageIndex * pageSize, so page 2 with size 20 asks for offset 40 and 20
     * rows.
     */
    int pageIndex = 0;
    int pageSize = 20;
    boolean canLoadMore = true;
    boolean hasLoaded = false;
    boolean isLoading = false;
    /**
     * Set when a refresh is asked for during a running load, and consumed in the success
     * callback's onReturn.
     */
    boolean isRefreshPending = false;
    /**
     * Updated by ListLoadHelper through beIdle.
     */
    boolean isIdle = true;
    String rankType;
    String rankCategory;
    View headerView;

    private TextView myNameView; // 我的用户名
    private CircleImageView myHeadView; //我的头像
    private ImageView myGenderView; //我的性别
    private ImageView onlineIconView; //在线图标
    // 我的排名
    private LinearLayout myRankLayout;
    // 我的排名标签,名次标签
    private TextView myRankNumberView;
    // 我的排名标签,我的状态
    private TextView myStatusView;
    private View topLineView;
    private View bottomLineView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.refresh_list_layout, container,
                false);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = (ListView) view.findViewById(R.id.refresh_list);
        refreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.refresh_list_swip);
        refreshLayout.setOnRefreshListener(this);
        // A new list and adapter are made for every view creation, so rows from an earlier view
        // are not carried over.
        rankList = new ArrayList<RankData>();
        rankAdapter = new RankAdapter(getActivity(), rankList);

        refreshHelper = new ListLoadHelper(getActivity(), listView, this);

        refreshLayout.setColorSchemeResources(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        listView.setAdapter(rankAdapter);
        // The first load uses rankType and rankCategory as they currently stand, which are null on
        // a fresh fragment until a RankSelectEvent arrives.
        loadRankList(true);
        return view;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Needs a non-null myRank and a user profile in the memory model. Each call inflates a row and
     * adds it as a list header; the rank number is shown as text, so rank 7 appears as "7".
     */
    private void addMyRankHeader(MyRankData myRank) {
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_ranking_list, listView, false);
        myNameView = (TextView) headerView.findViewById(R.id.tv_someone_name);
        myHeadView = (CircleImageView) headerView.findViewById(R.id.civ_someone_head);
        myGenderView = (ImageView) headerView.findViewById(R.id.iv_someone_sex);
        onlineIconView = (ImageView) headerView.findViewById(R.id.iv_online_icon);
        myRankLayout = (LinearLayout) headerView.findViewById(R.id.ll_ranking_my);
        myRankNumberView = (TextView) headerView.findViewById(R.id.tv_ranking_my_number);
        myStatusView = (TextView) headerView.findViewById(R.id.tv_someone_status);
        topLineView = headerView.findViewById(R.id.vi_myranking_line_1);
        bottomLineView = headerView.findViewById(R.id.vi_myranking_line_2);
        // This profile is dereferenced without a check, so it must already be loaded when this
        // method is called.
        UserProfileData myProfile = ModelManager.getMemoryModel().getUserProfile();
        //1.用户名
        myNameView.setText(myProfile.getNickName());
        //2.头像
        ImageLoaderUtils.loadImage(myHeadView, myProfile.getAvatar(),
                DisplayUtils.dpToPx(40), DisplayUtils.dpToPx(40), 0, ImageLoaderUtils.ImageShape.circle);
        //3.性别(不显示)
        myGenderView.setVisibility(View.GONE);
        //4.在线(不显示)
        onlineIconView.setVisibility(View.GONE);
        //5.我的排名标签(名次标签或我的状态)
        myRankLayout.setVisibility(View.VISIBLE);
        topLineView.setVisibility(View.VISIBLE);
        bottomLineView.setVisibility(View.GONE);
        myRankNumberView.setText(String.valueOf(myRank.rank));
        myStatusView.setText(myRank.rankDesc);
        listView.addHeaderView(headerView);
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh(boolean isManual) {
        // ListLoadHelper calls this for the next page. Passing false keeps pageIndex, and the call
        // is dropped if a load is already running.
        loadRankList(false);
    }

    @Override
    public void beIdle(boolean isIdle) {
        this.isIdle = isIdle;
        // Once the list becomes idle, the adapter is told to redraw its rows.
        if (isIdle && rankAdapter != null) {
            rankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running load only stops the spinner. Unlike a RankSelectEvent, it sets
        // no pending flag, so no extra load follows.
        if (isLoading) {
            refreshLayout.setRefreshing(false);
        } else {
            loadRankList(true);
        }
    }

    @Subscribe
    public void onEventMainThread(RankSelectEvent rankSelct) {
        if (rankSelct == null) {
            return;
        }
        rankType = rankSelct.rankType;
        rankCategory = rankSelct.category;
        // If a load is already running, the new type and category are requested once it returns.
        loadRankList(true);
    }

    private void loadRankList(boolean isRefesh) {
        // Only one request at a time: while isLoading is true, a refresh is queued to run once the
        // running request returns, and a next-page call is dropped.
        if (!isLoading) {
            if (isRefesh) {
                // A refresh restarts at page zero and tells the helper that more pages may follow,
                // before the request's offset is computed.
                pageIndex = 0;
                refreshHelper.setHasMore(true);
            }
            isLoading = true;
            QueryRankAction action = new QueryRankAction(rankType,
                    rankCategory, pageIndex * pageSize, pageSize);
            // On failure, the loading flags and spinner are cleared, but isRefreshPending is left
            // as it is and no queued refresh is started here.
            action.setCallback(new BaseAction.ErrorCallback() {
                @Override
                public void onError(Throwable t) {
                    isLoading = false;
                    refreshHelper.setLoading(false);
                    refreshLayout.setRefreshing(false);
                }
            });
            action.setCallback(new RankPageCallback(this, action, isRefesh) {
                @Override
                public void onReturn(BaseAction result) {
                    // super.onReturn runs first. The queued refresh only gets through if isLoading
                    // is false by then; otherwise loadRankList just sets isRefreshPending again.
                    super.onReturn(result);
                    if (isRefreshPending) {
                        isRefreshPending = false;
                        loadRankList(true);
                    }
                }
            }).setShowProgress(isRefesh).enquene(null);
        } else if (isRefesh) {
            isRefreshPending = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
