/*
 * Shows a list of games paged from the server. The root view is inflated once and kept in content,
 * so later onCreateView calls return the same view and listeners. A pull-down resets page to 0 and
 * fetches, and reaching the last visible row fetches the next page unless the list has ended or a
 * request is in flight. Each successful reply replaces the list on page 0 or appends to it
 * otherwise, sets isEnd when fewer than count items arrive, and attaches the adapter on the first
 * load.
 */
package com.evranor.icebreaker.view.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.remote.action.game.GameEntertainmentListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.game.GameEntertainmentData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.view.pulltorefresh.PullToRefreshBase;
import com.sylarix.common.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;

/**
 * 游戏
 *
 */
@EFragment(R.layout.fragment_tab_game)
public class GameFragment extends BaseFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on every view creation, so coming back to the tab lets paging resume even if the
        // last reply had ended it.
        isEnd = false;
        if (content == null) {
            content = inflater.inflate(R.layout.fragment_tab_game, null);
            listView = (PullToRefreshListView) content.findViewById(R.id.game_list);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-down does not check isLoading, so it can start a second request while
                    // one is still pending.
                    page = 0;
                    serverCallDatas();

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
            listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    if (!isEnd && !isLoading) {
                        serverCallDatas();
                    }
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GameEntertainmentData entertainmentData = adapter.entertainments.get(position);
                    // Opens the game detail page with no extras.
                    FlowController.launchPage(getActivity(), ActivityType.game_detail, null);
                }
            });
            adapter = new GameAdapter(getActivity(), null);
        }
        return content;
    }


    PullToRefreshListView listView;
    private View content;
    private GameAdapter adapter;
    private int page = 0;
    /**
     * Page size; the request offset is page * count, e.g. page 2 asks for items from offset 6,
     * three at a time.
     */
    private int count = 3;
    private boolean isEnd;
    private boolean isLoading;

    private void serverCallDatas() {
        isLoading = true;
        final GameEntertainmentListAction itemAction = new GameEntertainmentListAction(page * count, count);
        // An error callback and a result callback are both registered, and each one clears
        // isLoading and ends the refresh spinner.
        itemAction.setCallback(new BaseAction.ErrorCallback() {
            @Override
            public void onError(Throwable t) {
                isLoading = false;
                listView.onRefreshComplete();
            }
        });
        itemAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                isLoading = false;
                if (action.isSuccess()) {
                    if (page == 0) {
                        // A fresh list on page 0 drops all earlier rows, which is what makes
                        // pull-down a full reload.
                        adapter.entertainments = new ArrayList<>();
                    }
                    ArrayList<GameEntertainmentData> array = (ArrayList<GameEntertainmentData>) itemAction.getDataWrapper().data;
                    if (array != null && array.size() > 0) {
                        adapter.entertainments.addAll(array);
                        // A short page means the server has no more items; e.g. 3 items keeps
                        // paging open and moves page from 0 to 1, while 2 items sets isEnd. An
                        // empty reply ends paging without advancing page.
                        isEnd = array.size() >= count ? false : true;
                        page++;
                    } else {
                        isEnd = true;
                    }
                    // The adapter is attached only once data exists; after that the list is just
                    // told to redraw.
                    if (listView.getRefreshableView().getAdapter() == null) {
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs even when isSuccess is false, in which case the list is left as it was.
                listView.onRefreshComplete();
            }
        }).enquene((UiActivity) getActivity());
    }

}
