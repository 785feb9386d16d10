/*
 * Shows gifts in a list three per row: addData packs incoming gift entries into GiftItemBean rows
 * and appends them to giftBeanList, and getView binds each row through a GiftViewHolder kept in
 * the row view's tag. Rows are only ever appended, so clear must be called first when a fresh list
 * is wanted. An empty second or third slot is hidden with INVISIBLE so the filled slots keep their
 * column positions.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.data.gift.DetailData;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class UserProfileGiftAdapter extends BaseAdapter {
	Context context;
	private boolean self;
	private String sex, type;
	private List<GiftItemBean> giftBeanList;

	public UserProfileGiftAdapter(Context context) {
		this.context = context;
		this.giftBeanList = new ArrayList<>();
	}

	public void addData(List<DetailData> itemDataList) {
		// bean holds the row being filled; it is reset to null after each row is stored, so the
		// next item starts a new row.
		GiftItemBean bean = null;
		if (itemDataList != null && !itemDataList.isEmpty()) {
			// Group the gifts into rows of three
			for (int i = 0; i<itemDataList.size(); i++) {
				if (bean == null) {
					bean = new GiftItemBean();
				}
				// Slots fill left to right; an entry whose item is null fills no slot, so the next
				// entry takes that same slot.
				if (bean.giftBean1 == null) {
					bean.giftBean1 = itemDataList.get(i).item;
				} else if (bean.giftBean2 == null) {
					bean.giftBean2 = itemDataList.get(i).item;
				} else if (bean.giftBean3 == null) {
					bean.giftBean3 = itemDataList.get(i).item;
				}
				// The last element closes a row that holds any gift, even when only one or two
				// slots are filled.
				if ((bean.giftBean1 != null && bean.giftBean2 != null && bean.giftBean3 != null) || (i == itemDataList.size() - 1 && bean.giftBean1 != null)) {
					// Example with seven gifts: full rows close at i = 2 and i = 5, and at i = 6
					// the last row holds only gift seven, giving three rows; every stored row
					// therefore has giftBean1 set.
					this.giftBeanList.add(bean);
					bean = null;
				}
			}
		}
		// Notifies even when the input is null or empty, so the list redraws anyway.
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the rows without notifying the list; the redraw comes from the next addData call or
	 * an explicit notifyDataSetChanged.
	 */
	public void clear() {
		if (giftBeanList != null) {
			giftBeanList.clear();
		}
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setType(String type){this.type = type;}

	@Override
	public int getCount() {
		return giftBeanList != null ? this.giftBeanList.size() : 0;
	}

	@Override
	public GiftItemBean getItem(int position) {
		return giftBeanList != null ? this.giftBeanList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_gift_new_item_layout, parent, false);
			viewHolder = new GiftViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GiftViewHolder) convertView.getTag();
		}
		viewHolder.setData(this.giftBeanList.get(position));
		return convertView;
	}

	/**
	 * One grid row holding up to three gift entries, filled in order, with unused trailing slots
	 * left null.
	 */
	private class GiftItemBean {
		ItemData giftBean1;
		ItemData giftBean2;
		ItemData giftBean3;
	}

	/**
	 * Caches the icon, name and count views of the three slots plus the containers of slots two
	 * and three, looked up once per inflated row.
	 */
	private class GiftViewHolder {
		private ImageView giftIcon_1;
		private ImageView giftIcon_2;
		private ImageView giftIcon_3;

		private TextView giftName_1;
		private TextView giftName_2;
		private TextView giftName_3;

		private TextView giftCount_1;
		private TextView giftCount_2;
		private TextView giftCount_3;

		private View layout_2;
		private View layout_3;

		public GiftViewHolder(View convertView) {
			this.giftIcon_1 = (ImageView) convertView.findViewById(R.id.my_new_gift_item_icon_1);
			this.giftIcon_2 = (ImageView) convertView.findViewById(R.id.my_new_gift_item_icon_2);
			this.giftIcon_3 = (ImageView) convertView.findViewById(R.id.my_new_gift_item_icon_3);

			this.giftName_1 = (TextView) convertView.findViewById(R.id.my_new_gift_item_name_tv_1);
			this.giftName_2 = (TextView) convertView.findViewById(R.id.my_new_gift_item_name_tv_2);
			this.giftName_3 = (TextView) convertView.findViewById(R.id.my_new_gift_item_name_tv_3);

			this.giftCount_1 = (TextView) convertView.findViewById(R.id.my_new_gift_item_count_tv_1);
			this.giftCount_2 = (TextView) convertView.findViewById(R.id.my_new_gift_item_count_tv_2);
			this.giftCount_3 = (TextView) convertView.findViewById(R.id.my_new_gift_item_count_tv_3);

			this.layout_2 = convertView.findViewById(R.id.my_new_gift_item_layout_2);
			this.layout_3 = convertView.findViewById(R.id.my_new_gift_item_layout_3);
		}

		public void setData(GiftItemBean data) {
			// Rows from addData always have giftBean1, so slot one has no hiding branch.
			if (data.giftBean1 != null) {
				// Icons are requested at 200 dp square, converted to pixels, with a rectangular
				// shape.
				ImageLoaderUtils.displayImageView(this.giftIcon_1, data.giftBean1.getImage(),
						UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(200), 0, ImageLoaderUtils.ImageShape.rectangle);
				this.giftName_1.setText(data.giftBean1.name);
				this.giftCount_1.setText("数量 x " + data.giftBean1.totalCnt);
			}
			if (data.giftBean2 != null) {
				// Visibility is set both ways because a recycled row may have hidden this slot for
				// a shorter row.
				this.layout_2.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayImageView(this.giftIcon_2, data.giftBean2.getImage(),
						UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(200), 0, ImageLoaderUtils.ImageShape.rectangle);
				this.giftName_2.setText(data.giftBean2.name);
				this.giftCount_2.setText("数量 x " + data.giftBean2.totalCnt);
			} else {
				// INVISIBLE rather than GONE keeps the slot's space, so the filled slots stay in
				// their columns.
				this.layout_2.setVisibility(View.INVISIBLE);
			}
			if (data.giftBean3 != null) {
				this.layout_3.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayImageView(this.giftIcon_3, data.giftBean3.getImage(),
						UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(200), 0, ImageLoaderUtils.ImageShape.rectangle);
				this.giftName_3.setText(data.giftBean3.name);
				this.giftCount_3.setText("数量 x " + data.giftBean3.totalCnt);
			} else {
				this.layout_3.setVisibility(View.INVISIBLE);
			}
		}

	}
}
