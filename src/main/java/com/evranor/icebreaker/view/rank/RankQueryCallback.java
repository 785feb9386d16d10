/*
 * Handles the chart list reply for RankingFragment. It stores the data, refills the fragment's
 * chart list, builds a new RankTitleAdapter for the title grid and wires item clicks. Selecting a
 * chart highlights it and posts a ChartListEvent stating which of day, week and month it offers.
 */
package com.evranor.icebreaker.view.rank;

import android.view.View;
import android.widget.AdapterView;

import com.evranor.icebreaker.event.ChartListEvent;
import com.evranor.icebreaker.remote.action.rank.QueryChartListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.rank.ChartData;
import com.evranor.icebreaker.remote.data.rank.ChartListData;

import de.greenrobot.event.EventBus;

/**
 * 排行榜主题列表返回: 填充主题格子, 选中第一个主题. 点击主题发布ChartListEvent.
 */
public class RankQueryCallback implements BaseAction.Callback {
	private RankingFragment fragment;
	private QueryChartListAction action;

	public RankQueryCallback(RankingFragment fragment, QueryChartListAction action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public void onReturn(BaseAction result) {
		// A detached fragment has no activity to build the adapter with, so the reply is dropped.
		if (!action.isSuccess() || fragment.getActivity() == null) {
			return;
		}
		ChartListData data = action.getData(ChartListData.class);
		if (data == null || data.chartList == null) {
			return;
		}
		fragment.chartListData = data;
		fragment.chartList.clear();
		fragment.chartList.addAll(data.chartList);
		// The adapter is recreated on each reply, so the highlight restarts at index 0.
		fragment.titleAdapter = new RankTitleAdapter(fragment.getActivity(), fragment.chartList);
		fragment.rankTitleGrid.setAdapter(fragment.titleAdapter);
		fragment.rankTitleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectChart(position);
			}
		});
		// With an empty list nothing is selected and no event is posted.
		if (!fragment.chartList.isEmpty()) {
			selectChart(0);
		}
	}

	private void selectChart(int position) {
		// The highlight is set before the check below, so a chart with no time types still shows
		// as selected but posts nothing.
		fragment.titleAdapter.setSelected(position);
		ChartData chart = fragment.chartList.get(position);
		// 没有时间类型的主题无法查询排行
		if (chart.typeList == null || chart.typeList.isEmpty()) {
			return;
		}
		ChartListEvent event = new ChartListEvent();
		event.chart = chart;
		// For example, typeList ["day","month"] gives hasDay true, hasWeek false and hasMonth
		// true.
		event.hasDay = chart.typeList.contains("day");
		event.hasWeek = chart.typeList.contains("week");
		event.hasMonth = chart.typeList.contains("month");
		EventBus.getDefault().post(event);
	}
}
