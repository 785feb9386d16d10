/*
 * Lists ranking entries two per row: changeTheList pairs consecutive RankData into left and right
 * halves and tells the list to redraw. Each row is inflated once from image_rank_item and reused
 * through a RankingHolder kept in the view's tag. The holder sets both image heights from the
 * screen width read in the constructor and fills both halves for each pair. The list is empty
 * until changeTheList is called.
 */
package com.evranor.icebreaker.view.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.rank.RankData;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows each hold two ranking entries side by side.
 */
public class ImageRankAdapter extends BaseAdapter {

	// 屏幕宽高
	private int width;
	private int height;
	private LayoutInflater inflater;
	/**
	 * Pairs built by changeTheList; each element is one row.
	 */
	private List<DoubleRankData> doubleRankList = new ArrayList<DoubleRankData>();

	public ImageRankAdapter(Context context, List<RankData> rankingList) {
		inflater = LayoutInflater.from(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Read once here; holders created later use it to size the images.
		this.width = wm.getDefaultDisplay().getWidth();
		this.height = wm.getDefaultDisplay().getHeight();
	}

	public void changeTheList(List<RankData> rankingList) {
		this.doubleRankList.clear();
		// An odd-length input loses its last entry, removed from the caller's own list, so every
		// pair has a right half. Example: 5 entries become 4, giving 2 rows.
		if (rankingList.size() % 2 != 0) {
			rankingList.remove(rankingList.size() - 1);
		}

		for (int i = 0; i < rankingList.size(); i++) {
			// Only even indices start a pair, so i and i+1 form each row; after the trim, i+1 is
			// always in range.
			if (i % 2 == 0) {
				DoubleRankData doubleRankData = new DoubleRankData();
				doubleRankData.rankDataLeft = rankingList.get(i);
				doubleRankData.rankDataRight = rankingList.get(i + 1);
				this.doubleRankList.add(doubleRankData);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return doubleRankList == null ? 0 : doubleRankList.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list returns null instead of throwing.
		return this.doubleRankList == null || this.doubleRankList.isEmpty() ? null
				: this.doubleRankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankingHolder holder;
		// Recycled rows keep their holder in the tag, so views are looked up only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_rank_item, null);
			holder = new RankingHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RankingHolder) convertView.getTag();
		}

		holder.setData(doubleRankList.get(position));
		return convertView;
	}

	/**
	 * ViewHolder保存item布局中的组件，提高扩充效率
	 */
	private class RankingHolder {
		private ImageView leftImage;

		private ImageView leftAvatar;

		private TextView leftName;

		private TextView leftCount;

		private TextView leftOrder;

		private ImageView rightImage;

		private ImageView rightAvatar;

		private TextView rightName;

		private TextView rightCount;

		private TextView rightOrder;

		public RankingHolder(View convertView) {
			leftImage = (ImageView) convertView.findViewById(R.id.item_image_left_iv);
			leftAvatar = (ImageView) convertView.findViewById(R.id.item_image_left_avatar);
			leftName = (TextView) convertView.findViewById(R.id.rank_image_item_left_name_tv);
			leftCount = (TextView) convertView.findViewById(R.id.rank_image_item_left_count_tv);
			leftOrder = (TextView) convertView.findViewById(R.id.rank_image_item_order_left_tv);
			rightImage = (ImageView) convertView.findViewById(R.id.item_image_right_iv);
			rightAvatar = (ImageView) convertView.findViewById(R.id.item_image_right_avatar);
			rightName = (TextView) convertView.findViewById(R.id.rank_image_item_right_name_tv);
			rightCount = (TextView) convertView.findViewById(R.id.rank_image_item_right_count_tv);
			rightOrder = (TextView) convertView.findViewById(R.id.rank_image_item_right_order_tv);

			ViewGroup.LayoutParams params = rightImage.getLayoutParams();
			// 高度为屏幕宽度减去边距后的一半
			params.height = (width - 16) / 2;
			rightImage.setLayoutParams(params);
			// The left image gets the same height so both halves line up. Example: a width of 1080
			// gives (1080 - 16) / 2 = 532 px.
			ViewGroup.LayoutParams singleParams = leftImage.getLayoutParams();
			singleParams.height = (width - 16) / 2;
			leftImage.setLayoutParams(singleParams);
		}

		/*
		 * 填充条数据
		 */
		public void setData(DoubleRankData doubleData) {
			// A null pair leaves the row showing whatever it was last bound to.
			if (doubleData != null) {
				ImageLoaderUtils.displayImageView(leftImage, doubleData.rankDataLeft.imageUrl, UiUtil.dip2Pixel((width - 16) / 2), UiUtil.dip2Pixel((width - 16) / 2), 4,
						ImageLoaderUtils.ImageShape.boundedRectangle);
				ImageLoaderUtils.displayThumbnail(leftAvatar, doubleData.rankDataLeft.avatar, UiUtil.dip2Pixel(24), UiUtil.dip2Pixel(24), UiUtil.dip2Pixel(4), ImageLoaderUtils.ImageShape.circle);
				leftName.setText(doubleData.rankDataLeft.nickName);
				leftCount.setText(doubleData.rankDataLeft.rankDesc);
				// Converted to a String so setText shows the number instead of treating it as a
				// resource id.
				leftOrder.setText(String.valueOf(doubleData.rankDataLeft.rank));

				ImageLoaderUtils.displayImageView(rightImage, doubleData.rankDataRight.imageUrl, UiUtil.dip2Pixel((width - 16) / 2), UiUtil.dip2Pixel((width - 16) / 2), 4, ImageLoaderUtils.ImageShape.boundedRectangle);
				ImageLoaderUtils.displayThumbnail(rightAvatar, doubleData.rankDataRight.avatar, UiUtil.dip2Pixel(24), UiUtil.dip2Pixel(24), UiUtil.dip2Pixel(4), ImageLoaderUtils.ImageShape.circle);
				rightName.setText(doubleData.rankDataRight.nickName);
				rightCount.setText(doubleData.rankDataRight.rankDesc);
				rightOrder.setText(String.valueOf(doubleData.rankDataRight.rank));
			}
		}
	}

	/**
	 * One row's data: the left and right entries.
	 */
	private class DoubleRankData {
		RankData rankDataLeft;
		RankData rankDataRight;
	}

}
