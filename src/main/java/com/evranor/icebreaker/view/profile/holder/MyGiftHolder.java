/*
 * Binds one gift row's icon and two text lines, and keeps gift data in public fields next to the
 * views. setIcon and setTop record the URL and name in giftImage and giftName while they display
 * them. The other data fields are left for callers to fill.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.sylarix.common.util.ImageLoaderUtils;

public class MyGiftHolder implements Parcelable {
	View content;
	private ImageView icon;
	private TextView top;
	private TextView bottom;
	
	/**
	 * Public gift data that callers set directly, except giftImage and giftName, which the setters
	 * below also write.
	 */
	public String giftImage;
	public String giftName;
	public String worthDiamond;
	public Long giftId;
	public String extDesc;
	public int totalCnt;
	public String canExchange;
	public String itemDesc;

	public MyGiftHolder(View content) {
		this.content = content;
		this.icon = (ImageView) content.findViewById(R.id.profile_mygift_item_icon);
		this.top = (TextView) content.findViewById(R.id.profile_mygift_item_top_text);
		this.bottom = (TextView) content.findViewById(R.id.profile_mygift_item_bottom_text);
	}

	public void setBottom(String bottom) {
		this.bottom.setText(bottom);
	}
	
	public void setIcon(String iconUrl) {
		this.giftImage = iconUrl;
		ImageLoaderUtils.displayImageView(icon, iconUrl, icon.getWidth(), icon.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
	}

	public void setTop(String top) {
		this.giftName = top;
		this.top.setText(top);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		
	}
}
