/*
 * Adapts a list of RankData pairs to rows, each showing two circular avatars, the pair's rank and
 * a description. getView recycles rows: it inflates a new row only when convertView is null. A
 * RankingHolder kept in the row's tag caches the four child views, so each later bind only calls
 * setData.
 */
package com.evranor.icebreaker.view.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.rank.RankData;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.util.List;

public class CpRankAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RankData> rankingList;
    private View.OnClickListener rankingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Keeps the given list itself, so the adapter reflects later changes to it once the caller
     * notifies the adapter.
     */
    public CpRankAdapter(Context context, List<RankData> rankingList){
        this.rankingList = rankingList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows. getItem and getView still dereference the list, so they
        // rely on it being non-null whenever the count is positive.
        return rankingList == null ? 0 : rankingList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingHolder holder;
        if(convertView == null){
            // Inflating with a null parent means layout parameters on the layout's root are
            // ignored.
            convertView = inflater.inflate(R.layout.item_cp_ranking_list, null);
            holder = new RankingHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankingHolder) convertView.getTag();
        }

        // Binds on every call, including recycled rows, so the row shows the data at the current
        // position.
        holder.setData(rankingList.get(position),position);
        convertView.setOnClickListener(rankingListener);
        return convertView;
    }

    private class RankingHolder {
        private ImageView leftIv, rightIv;
        private TextView intimacyTv, orderTv;

        public RankingHolder(View convertView) {
            leftIv = (ImageView) convertView.findViewById(R.id.item_cp_rank_left_iv);
            rightIv = (ImageView) convertView.findViewById(R.id.item_cp_rank_right_iv);
            intimacyTv = (TextView) convertView.findViewById(R.id.item_cp_rank_intimacy_tv);
            orderTv = (TextView) convertView.findViewById(R.id.item_cp_rank_order_tv);
        }

        public void setData(RankData rankData, int position) {
            // A null entry skips binding, so a recycled row keeps the previous row's avatars and
            // text.
            if (rankData != null) {
                // Both avatars are requested at 140dp converted to pixels. user1 and user2 must be
                // non-null, or this throws.
                ImageLoaderUtils.displayImageView(leftIv, rankData.user1.getAvatar(), UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageLoaderUtils.ImageShape.circle);
                ImageLoaderUtils.displayImageView(rightIv, rankData.user2.getAvatar(), UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageLoaderUtils.ImageShape.circle);

                orderTv.setText(String.valueOf(rankData.rank));
                intimacyTv.setText(rankData.rankDesc);
            }
        }
    }
}
