/*
 * Adds nothing to GameAdapter; it only gives the arena package its own adapter type for the
 * entertainment game list.
 */
package com.evranor.icebreaker.view.arena;

import android.content.Context;

import com.evranor.icebreaker.remote.data.game.GameEntertainmentData;
import com.evranor.icebreaker.view.game.GameAdapter;

import java.util.List;

/**
 * 娱乐游戏列表, 行的样式同游戏页.
 */
public class GameListAdapter extends GameAdapter {

	public GameListAdapter(Context context, List<GameEntertainmentData> data) {
		super(context, data);
	}
}
