/*
 * Shows a pull-to-refresh, paged list of games. onCreateView wires the list, a ListLoadHelper, the
 * swipe layout and a GameListAdapter, then loads the first page. loadGames builds a
 * QueryGameListAction from pageIndex and pageSize and hands it to a GameListCallback given this
 * fragment, with the loading flag blocking overlapping queries.
 */
package com.evranor.icebreaker.view.arena;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.ent.QueryGameListAction;
import com.evranor.icebreaker.util.ListLoadHelper;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.component.UiActivity;

public class GameListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ListLoadHelper.ListIdleListener {
	
	SwipeRefreshLayout swipeRefresh;
	private ListView listView;
	ListLoadHelper loader;
	GameListAdapter adapter;
	
	int pageIndex = 0;
	int pageSize = 8;
	boolean loading = false;
	boolean finished = false;
	
	boolean idle = true;
	
		
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ent_gamelist_layout, container, false);
		
		listView = (ListView)view.findViewById(R.id.refresh_game_list);
		listView.setSelector(new ColorDrawable(0x00000000));
		loader = new ListLoadHelper(getActivity(), listView, this);
		
		//刷新
		swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.refresh_gamelist_swip);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(android.R.color.white, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
		
		adapter = new GameListAdapter(getContext(), null);
		listView.setAdapter(adapter);
		loadGames(true);
		return view;
	}
	
	/**
	 * showProgress also marks a fresh load: true restarts at page 0 and resets the loader, false
	 * asks for the current page without a progress display.
	 */
	private void loadGames(boolean showProgress) {
		if (loading) {
			return;
		}
		if (showProgress) {
			pageIndex = 0;
			loader.reset(true);
		}
		loading = true;
		// For example, pageIndex 3 with pageSize 8 requests 8 games from offset 24.
		QueryGameListAction action = new QueryGameListAction(pageIndex * pageSize, pageSize);
		action.setCallback(new GameListCallback(this, action, showProgress)).setShowProgress(showProgress).enquene((UiActivity)getActivity());
	}
	
	@Override
	public void refresh(boolean up) {
		// Loads the current page without resetting it or showing progress; the up argument is not
		// used.
		loadGames(false);
	}
	
	@Override
	public void beIdle(boolean idle) {
		this.idle = idle;
		if (idle && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRefresh() {
		// A pull restarts from the first page with progress shown; while a query is loading the
		// call does nothing.
		loadGames(true);
	}
}
