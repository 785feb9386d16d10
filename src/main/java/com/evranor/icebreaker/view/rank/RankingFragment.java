/*
 * Hosts the ranking screen, which has day, week and month tabs, a rule button and a child
 * RankingListFragment that shows the list itself. On view creation it registers on EventBus,
 * embeds the child fragment and enqueues a QueryChartListAction whose RankQueryCallback is built
 * with this fragment. A ChartListEvent shows only the tabs that chart reports, highlights the
 * first one available, stores the chart's category and posts a RankSelectEvent. A tab click posts
 * a RankSelectEvent for that period with the stored category. This fragment never calls the child
 * directly, so a selection reaches the list only through those bus events.
 */
package com.evranor.icebreaker.view.rank;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.ChartListEvent;
import com.evranor.icebreaker.event.RankSelectEvent;
import com.evranor.icebreaker.navigation.ActivityNavigator;
import com.evranor.icebreaker.remote.action.rank.QueryChartListAction;
import com.evranor.icebreaker.remote.data.rank.ChartData;
import com.evranor.icebreaker.remote.data.rank.ChartListData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.component.UiActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment implements View.OnClickListener {

    GridView rankTitleGrid;
    List<ChartData> chartList;
    RankTitleAdapter titleAdapter;
    ChartListData chartListData;
    /**
     * Set from the latest ChartListEvent. It is null until one arrives, so a tab click before then
     * posts a RankSelectEvent with a null category.
     */
    String category;

    private RankingListFragment rankingListFragment;
    private LinearLayout chooseTimeLayout;
    private TextView dayTab; // 日
    private TextView weekTab; // 周
    private TextView monthTab; // 月
    private ImageView ruleIcon; // 规则按钮

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_layout, container, false);
        rankTitleGrid = (GridView) view.findViewById(R.id.gv_ranking_title);
        // Registered here and unregistered in onDestroyView, so ChartListEvent reaches this
        // fragment only while it has a view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        chooseTimeLayout = (LinearLayout) view
                .findViewById(R.id.ll_ranking_chose_time);
        dayTab = (TextView) view.findViewById(R.id.tv_day_ranking);
        weekTab = (TextView) view.findViewById(R.id.tv_week_ranking);
        monthTab = (TextView) view.findViewById(R.id.tv_month_ranking);
        ruleIcon = (ImageView) view.findViewById(R.id.iv_ranking_rule);

        // 注册监听
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        ruleIcon.setOnClickListener(this);

        // The child is created once per fragment instance and reused when the view is recreated.
        if (rankingListFragment == null) {
            rankingListFragment = new RankingListFragment();
        }
        loadFragment(rankingListFragment, R.id.fl_ranking_list);

        // The list is reset on every view creation, before the chart query is started.
        chartList = new ArrayList<ChartData>();
        loadChartList();

        return view;
    }

    @Subscribe
    public void onEventMainThread(ChartListEvent event) {
        // An event without a chart is ignored, leaving the tabs and category as they were.
        if (event == null || event.chart == null) {
            return;
        }
        // All tabs are hidden first, so a period from an earlier chart does not stay visible when
        // the new chart lacks it.
        dayTab.setVisibility(View.GONE);
        weekTab.setVisibility(View.GONE);
        monthTab.setVisibility(View.GONE);
        updateTimeTabs(event.hasDay, event.hasWeek, event.hasMonth);
        category = event.chart.category;

        // The rank type here is the first entry of the chart's typeList, not a day/week/month tab
        // name, so typeList must hold at least one element.
        RankSelectEvent subevenEvent = new RankSelectEvent(
                event.chart.typeList.get(0), event.chart.category);
        EventBus.getDefault().post(subevenEvent);
    }

    /**
     * Priority for the highlight is day, then week, then month. For example, day false, week true
     * and month true shows week and month and highlights week. With all three false, no tab is
     * shown or highlighted, but the layout is still made visible.
     */
    private void updateTimeTabs(boolean day, boolean week, boolean month) {
        boolean check = false;
        if (day) {
            dayTab.setVisibility(View.VISIBLE);
            check = true;
            highlightTab("day");
        }
        if (week) {
            weekTab.setVisibility(View.VISIBLE);
            if (!check) {
                highlightTab("week");
                check = true;
            }
        }
        if (month) {
            monthTab.setVisibility(View.VISIBLE);
            if (!check) {
                highlightTab("month");
                check = true;
            }
        }
        chooseTimeLayout.setVisibility(View.VISIBLE);
    }

    private void loadChartList() {
        QueryChartListAction action = new QueryChartListAction();
        // The host activity is cast to UiActivity, so this fragment must sit in a UiActivity or
        // the cast throws ClassCastException.
        action.setCallback(new RankQueryCallback(this, action)).enquene(
                (UiActivity) getActivity());
    }

    private void postRankEvent(String rankType, String rankChild) {
        RankSelectEvent subevenEvent = new RankSelectEvent(rankType, rankChild);
        EventBus.getDefault().post(subevenEvent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // A tab click posts its event first and then recolours the tabs. The rule icon only
        // navigates and leaves the selection unchanged.
        switch (view.getId()) {
        case R.id.iv_ranking_rule: // 规则
            ActivityNavigator.open(getActivity(), ActivityType.ranking_rule, null);
            break;
        // 日
        case R.id.tv_day_ranking:
            postRankEvent("day", category);
            highlightTab("day");
            break;
        // 周
        case R.id.tv_week_ranking:
            postRankEvent("week", category);
            highlightTab("week");
            break;
        // 月
        case R.id.tv_month_ranking:
            postRankEvent("month", category);
            highlightTab("month");
            break;
        }
    }

    /** 设置切换的时间tab */
    private void highlightTab(String tabName) {
        // Each branch sets all three tabs, so after a known name exactly one tab carries the
        // chosen colour. Any other string changes nothing.
        if ("day".equals(tabName)) {
            dayTab.setTextColor(getResources().getColor(
                    R.color.ranking_time_choose));
            weekTab.setTextColor(getResources().getColor(
                    R.color.ranking_time_unChoose));
            monthTab.setTextColor(getResources().getColor(
                    R.color.ranking_time_unChoose));
        }
        if ("week".equals(tabName)) {
            dayTab.setTextColor(getResources().getColor(
                    R.color.ranking_time_unChoose));
            weekTab.setTextColor(getResources().getColor(
                    R.color.ranking_time_choose));
            monthTab.setTextColor(getResources().getColor(
                    R.color.ranking_time_unChoose));
        }
        if ("month".equals(tabName)) {
            dayTab.setTextColor(getResources().getColor(
                    R.color.ranking_time_unChoose));
            weekTab.setTextColor(getResources().getColor(
                    R.color.ranking_time_unChoose));
            monthTab.setTextColor(getResources().getColor(
                    R.color.ranking_time_choose));
        }
    }

}
