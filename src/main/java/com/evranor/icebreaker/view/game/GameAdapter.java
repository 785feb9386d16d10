/*
 * Feeds a list view from a list of GameEntertainmentData, one row layout per item, and reuses
 * recycled rows through a GameHolder kept in each row's tag. A null list counts as empty, and each
 * row id is its position.
 */
package com.evranor.icebreaker.view.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.game.GameEntertainmentData;

import java.util.List;

public class GameAdapter extends BaseAdapter {

	public List<GameEntertainmentData> entertainments;
	private LayoutInflater inflater;
	private Context context;

	public GameAdapter(Context context, List<GameEntertainmentData> data) {
		this.context = context;
		this.entertainments = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return entertainments == null ? 0 : entertainments.size();
	}

	@Override
	public Object getItem(int position) {
		return entertainments == null || entertainments.isEmpty() ? null
				: entertainments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameHolder itemHolder = null;
		// A new row gets a holder built from the inflated view and stored as its tag; a recycled
		// row reuses the stored holder, so setData binds fresh data to the old views.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_game_entertainment_cell, null);
			itemHolder = new GameHolder(convertView);

			convertView.setTag(itemHolder);
		} else {
			itemHolder = (GameHolder) convertView.getTag();
		}

		GameEntertainmentData data = entertainments.get(position);
		itemHolder.setData(data);

		return convertView;
	}

}
