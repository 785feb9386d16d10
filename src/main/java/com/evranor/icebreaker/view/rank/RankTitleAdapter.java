/*
 * Grid adapter for chart titles that colours the selected position differently from the rest.
 */
package com.evranor.icebreaker.view.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.rank.ChartData;

import java.util.List;

/**
 * 排行榜主题格子, 选中的主题高亮.
 */
public class RankTitleAdapter extends BaseAdapter {
	private Context context;
	private List<ChartData> chartList;
	/**
	 * Starts at 0, so the first title is highlighted before any selection is made.
	 */
	private int selected = 0;

	public RankTitleAdapter(Context context, List<ChartData> chartList) {
		this.context = context;
		this.chartList = chartList;
	}

	public void setSelected(int selected) {
		this.selected = selected;
		// Redraws all cells, so the old highlight is cleared while the new one is drawn.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chartList == null ? 0 : chartList.size();
	}

	@Override
	public ChartData getItem(int position) {
		return chartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused directly. No holder is kept, so the name view is looked up on
		// each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ranking_title, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_rank_title_name);
		name.setText(getItem(position).name);
		// A colour is set for every cell, so a recycled cell that was highlighted goes back to the
		// unselected colour.
		name.setTextColor(context.getResources().getColor(
				position == selected ? R.color.ranking_time_choose : R.color.ranking_time_unChoose));
		return convertView;
	}
}
