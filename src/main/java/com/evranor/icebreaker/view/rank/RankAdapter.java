/*
 * Subclass of RankingAdapter that adds nothing; it passes the context and the rank list straight
 * to the parent.
 */
package com.evranor.icebreaker.view.rank;

import android.content.Context;

import com.evranor.icebreaker.remote.data.rank.RankData;

import java.util.List;

/**
 * 排行榜分页列表的适配器, 行的样式和点击同RankingAdapter.
 */
public class RankAdapter extends RankingAdapter {

	public RankAdapter(Context context, List<RankData> rankList) {
		super(context, rankList);
	}
}
