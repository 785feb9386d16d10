/*
 * Lists the current user's diamond challenges in a paged, pull-to-refresh list, with both players'
 * avatars and card icons, a win, lose or draw label and the diamond award. onCreate wires the
 * list, footer helper and swipe control, sets the adapter and requests the first page with
 * loadData(true). Later pages arrive through the footer callback refresh. Each QueryMyAction
 * callback appends to listData, which the adapter reads directly. beRefreshing drops calls made
 * while a query is outstanding.
 */
package com.evranor.icebreaker.view.arena;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.challenge.QueryMyAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.challenge.ChallengeData;
import com.evranor.icebreaker.remote.data.challenge.ChallengeUserProfileData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.game.GameResultIcon;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.common.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyDiamondChallengeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ListFooterUtil.ListFooterCallback {

    private SwipeRefreshLayout swipeRefreshLayout;
    ListFooterUtil footerUtil;
    private ListView listView;
    /**
     * page is a page index, not an offset; the request offset is page * pageSize, so the third
     * page starts at 16.
     */
    private int page = 0, pageSize = 8;
    boolean beRefreshing = false;
    /**
     * Set once a page shorter than pageSize arrives.
     */
    boolean queryAllData = false;
    private List<ChallengeData> listData = new ArrayList<ChallengeData>();
    MyDiamondChallengeAdapter areanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arena_my_diamond_challenge);
        listView = (ListView) findViewById(R.id.my_diamond_refresh_list);
        listView.setSelector(new ColorDrawable(0));
        footerUtil = new ListFooterUtil(this, listView, this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.my_diamond_refresh_list_swip);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        areanAdapter = new MyDiamondChallengeAdapter();
        listView.setAdapter(areanAdapter);
        loadData(true);
        // Clears the image loader's memory cache each time the screen opens.
        ImageLoader.getInstance().clearMemoryCache();
        footerUtil.removeFooterView();
    }

    @Override
    public ActivityType getType() {

        return ActivityType.my_challenge;
    }

    /**
     * isStart true shows the footer and asks from offset 0; false asks for the page after the last
     * one loaded. Returns at once while a query is outstanding.
     */
    private void loadData(final boolean isStart) {
        if (beRefreshing) {
            return;
        }

        if (isStart) {
            footerUtil.showFooterView(true);
        }

        beRefreshing = true;
        // For example, with page 2 and isStart false this asks for 8 rows starting at offset 16.
        final QueryMyAction myAction = new QueryMyAction((isStart ? 0 : page) * pageSize, pageSize);
        myAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                swipeRefreshLayout.setRefreshing(false);
                beRefreshing = false;
                if (action.isSuccess()) {
                    // The wrapper's data is written out with Gson and read back as a typed
                    // ArrayList of ChallengeData.
                    Type fooType = new TypeToken<ArrayList<ChallengeData>>() {
                    }.getType();
                    Gson gson = new Gson();
                    String text = gson.toJson(myAction.getDataWrapper().data);
                    List<ChallengeData> data = gson.fromJson(text, fooType);
                    // A short page, such as 5 rows against a pageSize of 8, hides the footer's
                    // loading view and sets queryAllData; a null result does neither.
                    if (data != null && data.size() < pageSize) {
                        footerUtil.showFooterView(false);
                        queryAllData = true;
                    }
                    // On a restart, old rows are dropped and page reset first, so page ends at 1.
                    if (isStart) {
                        listData.clear();
                        page = 0;
                    }
                    if (data != null) {
                        listData.addAll(data);
                    }
                    areanAdapter.notifyDataSetChanged();
                    // page counts loaded pages; after the first load it is 1, so the next request
                    // starts at offset 8.
                    page = page + 1;
                }
            }
        }).setShowProgress(isStart).enquene(this);
    }

    @Override
    public void refresh(boolean start) {
        loadData(false);
    }

    @Override
    public void beIdle(boolean idle) {
        // idle is the field declared below onRefresh; when scrolling stops the list is redrawn.
        this.idle = idle;
        if (idle && areanAdapter != null) {
            areanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrooling() {

    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    boolean idle = true;

    public class MyDiamondChallengeAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater = LayoutInflater.from(MyDiamondChallengeActivity.this);

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list and the row at position otherwise.
            return listData == null || listData.isEmpty() ? null : listData.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyDiamondChallengeHolder itemHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fragment_challenge_item_mylist, null);
                itemHolder = new MyDiamondChallengeHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (MyDiamondChallengeHolder) convertView.getTag();
            }
            ChallengeData data = listData.get(position);

            ChallengeUserProfileData mine, challenger;
            // The user is the challenger only when the challenger's id matches their own; in every
            // other case, including a null challenger, the user is taken as the initiator.
            if (data.challenger != null && data.challenger.getUserId() == ModelManager.getMemoryModel().getMyUserId()) {
                mine = data.challenger;
                challenger = data.initiator;
            } else {
                mine = data.initiator;
                challenger = data.challenger;
            }

            String gameShortName = data.config.getShortName();

            if (challenger != null) {
                // An empty card passes -1, which the holder treats as "hide the icon".
                if (!StringUtil.isEmpty(challenger.card))
                    itemHolder.setChat_game_friend_state_icon(GameResultIcon.gerGameResultResId(gameShortName,
                            challenger.card));
                else
                    itemHolder.setChat_game_friend_state_icon(-1);
                itemHolder.setChat_game_friend_icon(challenger.getAvatar());
            } else {
                // With no opponent the avatar falls back to the default picture and the card icon
                // is hidden.
                itemHolder.setChat_game_friend_icon(null);
                itemHolder.setChat_game_friend_state_icon(-1);
            }

            if (mine != null) {
                itemHolder.setChat_game_self_icon(mine.getAvatar());
                if (!StringUtil.isEmpty(mine.card))
                    itemHolder.setChat_game_self_state_icon(GameResultIcon.gerGameResultResId(gameShortName, mine.card));
                else
                    itemHolder.setChat_game_self_state_icon(-1);
                String status = "";
                // Status 1 shows a win, -1 a loss and 0 a draw; any other value leaves the label
                // blank.
                if (mine.status == 1) {
                    status = "你赢了";
                } else if (mine.status == -1) {
                    status = "你输了";
                } else if (mine.status == 0) {
                    status = "平局";
                }
                itemHolder.setChat_game_result(status);
            } else {
                ((ImageView) convertView.findViewById(R.id.chat_game_self_icon)).setImageResource(R.drawable.head_circle);
                itemHolder.setChat_game_self_state_icon(-1);
                itemHolder.setChat_game_result("");
            }
            // The award count is shown as plain text.
            itemHolder.setChat_game_result_diamond(data.awardCnt + "");
            return convertView;
        }
    }
}
