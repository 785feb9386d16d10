/*
 * Shows chat rooms two per list row. `setData` folds a flat room list into pair objects, and
 * `getView` inflates or reuses a row. The row's `ViewHolder` fills the left and right cells from
 * one pair and wires each filled cell to open its chat room. The room creator's level picks both
 * the level badge background and the tag text color, so both depend on `creator` being present on
 * every room.
 */
package com.evranor.icebreaker.view.hunt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatRoomParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.remote.data.room.ChatRoomData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ListRoomAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One entry per visible row. It is created empty in the constructor and never set to null, so
	 * `getCount` is 0 until `setData` runs.
	 */
	private List<DoubleChatRoomData> datas;
	public ListRoomAdapter(Context context){
		this.context = context;
		datas = new ArrayList<DoubleChatRoomData>();
	}
	// Pairs rooms two per row; an odd last room gets an empty second slot.
	public void setData(List<ChatRoomData> data){
		// Null or empty input changes nothing and skips the notify. Non-empty input is appended to
		// the existing rows, so callers replacing the list must call `clear()` first.
		if (data!=null&&data.size()>0){
			for (int i=0;i<data.size();i++){
				// Only even indices start a row, because each odd index was already taken as the
				// partner of the index before it. For example, with 5 rooms, index 0 pairs with 1
				// and index 2 pairs with 3; index 4 is the last one, so it falls to the next
				// branch and gets a null partner, giving 3 rows.
				if(i%2==0&&i<data.size()-1){
					DoubleChatRoomData doubleData = new DoubleChatRoomData();
					doubleData.data1 = data.get(i);
					doubleData.data2 = data.get(i+1);
					datas.add(doubleData);
				}else if (i%2==0&&i==data.size()-1){
					DoubleChatRoomData doubleData = new DoubleChatRoomData();
					doubleData.data1 = data.get(i);
					doubleData.data2 = null;
					datas.add(doubleData);
				}
			}
			notifyDataSetChanged();
		}
	}
	public void clear(){
		if (datas!=null){
			datas.clear();
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null instead of throwing. On a non-empty list, an out-of-range
		// position still throws from `ArrayList.get`.
		return datas == null || datas.isEmpty() ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A holder is built only when a row is first inflated and is kept in the view's tag.
		// Recycled rows skip the `findViewById` lookups and are rebound in place.
		if (convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_room, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Binding must overwrite every per-row state, because `convertView` may still show another
		// row's rooms.
		viewHolder.setData(datas.get(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		return convertView;
	}
	/**
	 * One row's pair of rooms. Rows built by `setData` always have `data1` set, and `data2` is
	 * null only for the final row of an odd-sized list.
	 */
	public class DoubleChatRoomData{
		public ChatRoomData data1;
		public ChatRoomData data2;
	}
	/**
	 * Holds the views of both cells (suffix 1 for left, 2 for right), looked up once per inflated
	 * row.
	 */
	public class ViewHolder{
		public ImageView room_bg1;
		public ImageView room_bg2;
		public ImageView live_status1;
		public ImageView live_status2;
		public TextView host_name1;
		public TextView host_name2;
		public TextView host_level1;
		public TextView host_level2;
		public TextView online_count1;
		public TextView online_count2;
		public TextView room_tag1;
		public TextView room_tag2;
		public TextView room_title1;
		public TextView room_title2;
		public View room1;
		public View room2;

		public ViewHolder(View convertView){
			room_bg1 = (ImageView)convertView.findViewById(R.id.item_room_list_bg_1);
			room_bg2 = (ImageView)convertView.findViewById(R.id.item_room_list_bg_2);
			live_status1 = (ImageView)convertView.findViewById(R.id.item_chat_room_list_live_status1);
			live_status2 = (ImageView)convertView.findViewById(R.id.item_chat_room_list_live_status2);
			host_name1 = (TextView)convertView.findViewById(R.id.item_room_list_name_1);
			host_name2 = (TextView)convertView.findViewById(R.id.item_room_list_name_2);
			host_level1 = (TextView)convertView.findViewById(R.id.item_room_list_level1);
			host_level2 = (TextView)convertView.findViewById(R.id.item_room_list_level2);
			online_count1 = (TextView)convertView.findViewById(R.id.item_room_list_online_count1);
			online_count2 = (TextView)convertView.findViewById(R.id.item_room_list_online_count2);
			room_tag1 = (TextView)convertView.findViewById(R.id.item_chat_room_list_tag1);
			room_tag2 = (TextView)convertView.findViewById(R.id.item_chat_room_list_tag2);
			room_title1 = (TextView)convertView.findViewById(R.id.item_chat_room_list_title1);
			room_title2 = (TextView)convertView.findViewById(R.id.item_chat_room_list_title2);
			room1 = convertView.findViewById(R.id.item_chat_room_list_room1);
			room2 = convertView.findViewById(R.id.item_chat_room_list_room2);
		}
		/**
		 * Fills the left cell, then the right one. The right cell is hidden when `data2` is null,
		 * while the left cell is always filled for rows built by `setData`.
		 */
		public void setData(final DoubleChatRoomData doubleChatRoomData){
			if (doubleChatRoomData.data1!=null){
				// The creator's avatar is loaded into a 160×160 dp area with a 6 dp corner value,
				// converted to pixels.
				ImageLoaderUtils.displayImageView(room_bg1, doubleChatRoomData.data1.creator.getAvatar(),
						UiUtil.dip2Pixel(160), UiUtil.dip2Pixel(160), UiUtil.dip2Pixel(6),
						ImageLoaderUtils.ImageShape.topBoundedRect);
				// Both branches are needed: a recycled row keeps its last visibility, so the live
				// icon must be shown or hidden on every bind. It is shown only when the room has a
				// channel.
				if(doubleChatRoomData.data1.channel!=null){
					live_status1.setVisibility(View.VISIBLE);
				}else {
					live_status1.setVisibility(View.GONE);
				}
				host_name1.setText(doubleChatRoomData.data1.creator.getNickName());
				online_count1.setText(doubleChatRoomData.data1.onlineCnt+"人");
				setTag(room_tag1, doubleChatRoomData.data1);
				room_title1.setText(doubleChatRoomData.data1.roomTitle);
				host_level1.setText("Lv "+doubleChatRoomData.data1.creator.myLevel);
				// Badge bands by creator level: ≤3, 4–6, 7–9, 10–12, and anything above 12. For
				// example, level 8 fails the first two checks and gets the 7–9 drawable.
				if (doubleChatRoomData.data1.creator.myLevel <= 3) {
					host_level1.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_1_3));
				} else if (doubleChatRoomData.data1.creator.myLevel <= 6) {
					host_level1.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_4_6));
				} else if (doubleChatRoomData.data1.creator.myLevel <= 9) {
					host_level1.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_7_9));
				} else if (doubleChatRoomData.data1.creator.myLevel <= 12) {
					host_level1.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_10_12));
				} else {
					host_level1.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_13_15));
				}
				// The listener captures this bind's `doubleChatRoomData` and is replaced on every
				// bind, so a tap always opens the room currently shown. A room with an empty
				// `roomId` ignores the tap.
				room1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!StringUtil.isEmpty(doubleChatRoomData.data1.roomId)){
							ChatRoomParam param = new ChatRoomParam();
							param.roomId = doubleChatRoomData.data1.roomId;
							FlowController.launchPage(context, ActivityType.chat_room, param);
						}
					}
				});
			}
			if (doubleChatRoomData.data2!=null){
				// The cell is made visible again on every bind, because a recycled row may have
				// been hidden by an odd-sized final row.
				room2.setVisibility(View.VISIBLE);
				ImageLoaderUtils.displayImageView(room_bg2, doubleChatRoomData.data2.creator.getAvatar(),
						UiUtil.dip2Pixel(160), UiUtil.dip2Pixel(160), UiUtil.dip2Pixel(6),
						ImageLoaderUtils.ImageShape.topBoundedRect);
				if(doubleChatRoomData.data2.channel!=null){
					live_status2.setVisibility(View.VISIBLE);
				}else {
					live_status2.setVisibility(View.GONE);
				}
				host_name2.setText(doubleChatRoomData.data2.creator.getNickName());
				online_count2.setText(doubleChatRoomData.data2.onlineCnt+"人");
				setTag(room_tag2, doubleChatRoomData.data2);
				room_title2.setText(doubleChatRoomData.data2.roomTitle);
				host_level2.setText("Lv"+doubleChatRoomData.data2.creator.myLevel);
				if (doubleChatRoomData.data2.creator.myLevel <= 3) {
					host_level2.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_1_3));
				} else if (doubleChatRoomData.data2.creator.myLevel <= 6) {
					host_level2.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_4_6));
				} else if (doubleChatRoomData.data2.creator.myLevel <= 9) {
					host_level2.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_7_9));
				} else if (doubleChatRoomData.data2.creator.myLevel <= 12) {
					host_level2.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_10_12));
				} else {
					host_level2.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_13_15));
				}
				room2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (!StringUtil.isEmpty(doubleChatRoomData.data2.roomId)){
							ChatRoomParam param = new ChatRoomParam();
							param.roomId = doubleChatRoomData.data2.roomId;
							FlowController.launchPage(context, ActivityType.chat_room, param);
						}
					}
				});
			}else {
				// `INVISIBLE` rather than `GONE` keeps the slot's space in the layout while hiding
				// its contents.
				room2.setVisibility(View.INVISIBLE);
			}
		}
	}

	 /**
	  * Sets the tag text and picks its color from the creator's level. The bands are <4, <7, <10,
	  * <13 and <16, plus a sixth color for 16 and up. For example, level 13 fails the first four
	  * checks and takes the fifth color.
	  */
	 private void setTag(TextView room_tag, ChatRoomData data){
		 room_tag.setText(data.roomTag);
		 if (data.creator.myLevel < 4) {
			 room_tag.setTextColor(Color.parseColor("#40dadb"));
		 } else if (data.creator.myLevel < 7) {
			 room_tag.setTextColor(Color.parseColor("#b164da"));
		 } else if (data.creator.myLevel < 10) {
			 room_tag.setTextColor(Color.parseColor("#6dddff"));
		 } else if (data.creator.myLevel < 13) {
			 room_tag.setTextColor(Color.parseColor("#ffc658"));
		 } else if (data.creator.myLevel < 16) {
			 room_tag.setTextColor(Color.parseColor("#ff73a1"));
		 } else {
			 room_tag.setTextColor(Color.parseColor("#ff7065"));
		 }
	 }
}
