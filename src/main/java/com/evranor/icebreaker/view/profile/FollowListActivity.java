/*
 * Shows the user's followed accounts in a paged ListView. onCreate calls loadData(true) for the
 * first page, and ListFooterUtil calls refresh as the user nears the end, which fetches the next
 * page. beRefreshing blocks overlapping requests, page counts the pages already loaded, and
 * queryAllData records that a short page was received.
 */
package com.evranor.icebreaker.view.profile;

import android.os.Bundle;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.follow.FollowListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.follow.FollowListData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.adapter.FollowsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表
 */
public class FollowListActivity extends ProfileBaseActivity implements ListFooterUtil.ListFooterCallback{

    private FollowsAdapter adapter;
    private ListView follows;
    /**
     * Shared with FollowsAdapter by reference, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<UserProfileData> followList = new ArrayList<UserProfileData>();
    /**
     * Index of the next page to request; the offset is page * pageSize, so page 2 asks from item
     * 24.
     */
    private int page = 0;
    private int pageSize = 12;
    ListFooterUtil footerUtil;
    boolean queryAllData = false;
    boolean beRefreshing = false;
    /**
     * Updated by the footer callback. The adapter redraws when scrolling stops.
     */
    boolean idle = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profole_follows);
        follows = (ListView)findViewById(R.id.lv_profile_follows);
        adapter = new FollowsAdapter(this, followList);
        footerUtil = new ListFooterUtil(this, this.follows, this);
        follows.setAdapter(adapter);
        loadData(true);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.my_follows;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void scrooling() {
    }

    @Override
    public void refresh(boolean start) {
        loadData(false);
    }

    @Override
    public void beIdle(boolean idle) {
        this.idle = idle;
        if(idle && adapter!=null) adapter.notifyDataSetChanged();
    }

    private void loadData(final boolean isStart){
        // Drops a call while a request is in flight, so repeated footer callbacks do not fetch the
        // same page twice.
        if(beRefreshing) return;
        if(isStart){
            footerUtil.showFooterView(true);
        }
        beRefreshing = true;
        // A start request always uses offset 0, whatever page holds. Only start requests show the
        // progress indicator.
        final FollowListAction followListAction = new FollowListAction((isStart ? 0 : page) * pageSize, pageSize);
        followListAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // Cleared before the success check, so a failed request does not block later
                // loads.
                FollowListActivity.this.beRefreshing = false;
                if(action.isSuccess()){
                    FollowListData data = followListAction.getData(FollowListData.class);
                    if(data == null) return;
                    List<UserProfileData> list = data.followList;
                    // A page shorter than pageSize means the end was reached, so the footer is
                    // hidden and removed. A null list is not treated as the end.
                    if(list != null && list.size() < pageSize){
                        footerUtil.showFooterView(false);
                        footerUtil.removeFooterView();
                        queryAllData = true;
                    }
                    // A start load replaces the rows. page is reset to 0 here and incremented to 1
                    // below, so the next refresh asks for offset 12.
                    if(isStart){
                        followList.clear();
                        page = 0;
                    }
                    if(list != null) followList.addAll(list);
                    adapter.notifyDataSetChanged();
                    page++;
                }
            }
        }).setShowProgress(isStart).enquene(this);
    }
}
