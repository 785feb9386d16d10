/*
 * Lists ways to earn free rewards in a sectioned ListView. After AndroidAnnotations sets up the
 * views, init fetches a map of award flags. On success the map is turned into item rows and
 * combined with a header section into a SeparatedListAdapter. That adapter is registered on
 * EventBus and stays registered until onDestroy. FreeAwardItemData is the row model for the
 * DoubleLineItemAdapter sections.
 */
package com.evranor.icebreaker.view.profile;

import android.view.Window;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.award.AwardListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.adapter.AdapterData;
import com.evranor.icebreaker.view.profile.adapter.DoubleLineItemAdapter;
import com.evranor.icebreaker.view.profile.adapter.FreeAwardHeaderAdapter;
import com.evranor.icebreaker.view.profile.adapter.SeparatedListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

/**
 * 免费礼物
 */
@EActivity(R.layout.activity_profile_free_award)
@WindowFeature({ Window.FEATURE_NO_TITLE})
public class FreeAwardActivity extends ProfileBaseActivity {
    private ListView freeAwardList;
    // Null until the award request succeeds, which is why onDestroy checks it before
    // unregistering.
    private SeparatedListAdapter adapter;

    @Override
    public ActivityType getType() {
        return ActivityType.free_award;
    }

    @AfterViews
    void init() {
        final AwardListAction awardListAction = new AwardListAction();
        awardListAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    // A null map is replaced by an empty one, so the moments row is then built as
                    // not yet claimed.
                    Map<String,String> awardMap = awardListAction.getData(Map.class);
                    if(awardMap == null){
                        awardMap = new HashMap<String, String>();
                    }
                    List<FreeAwardItemData> itemDataList = buildItemData(awardMap);
                    List<FreeAwardItemData> shareDataList = buildShareData(awardMap);
                    // Looked up only inside the callback, after the response arrives.
                    freeAwardList = (ListView) findViewById(R.id.free_award_item_list);
                    // Section titles in display order. They pair with the three AdapterData
                    // entries built below: the header, then the invite-code row, then the in-app
                    // reward rows.
                    List<String> sectionData = new ArrayList<>();
                    sectionData.add("官方公众号");
                    sectionData.add("邀请码奖励");
                    sectionData.add("应用内奖励");
                    List<AdapterData> adapterDataList = buildAdapterData(itemDataList, shareDataList);
                    adapter = buildAdapter(FreeAwardActivity.this, sectionData, adapterDataList);
                    // The adapter subscribes to EventBus itself, so events posted while the screen
                    // is alive can change its rows. This registration is matched by the unregister
                    // in onDestroy.
                    EventBus.getDefault().register(adapter);
                    freeAwardList.setAdapter(adapter);

                }

            }
        }).enquene(this);
    }

    // The order of the entries added here sets the section order and must match the titles in
    // sectionData.
    private List<AdapterData> buildAdapterData(List<FreeAwardItemData> itemDataList, List<FreeAwardItemData> shareDataList) {
        List<AdapterData> adapterDataList = new ArrayList<>();
        // The header section gets a list holding one empty map, so it has exactly one entry.
        Map<String, Object> data = new HashMap<>();
        List<Map<String, Object>> dataList = new ArrayList<>();
        dataList.add(data);

        adapterDataList.add(new AdapterData(FreeAwardHeaderAdapter.class, dataList));
        adapterDataList.add(new AdapterData(DoubleLineItemAdapter.class, shareDataList));
        adapterDataList.add(new AdapterData(DoubleLineItemAdapter.class, itemDataList));

        return adapterDataList;
    }

    // Builds a single invite-code row of type share_code, always marked as got and with next set.
    private List<FreeAwardItemData> buildShareData(Map<String,String> awardMap) {
        List<FreeAwardItemData> itemDataList = new ArrayList<>();
        FreeAwardItemData shareCode = new FreeAwardItemData(getString(R.string.award_share_invite_top),
                getString(R.string.award_share_invite_bottom),
                R.drawable.feed_share,
                true,
                "share_code", true
        );
        itemDataList.add(shareCode);
        return itemDataList;
    }

    private List<FreeAwardItemData> buildItemData(Map<String,String> awardMap) {
        List<FreeAwardItemData> itemDataList = new ArrayList<>();
        // The moments row is marked got when the map's "moments" value is "1", and the same test
        // picks its description. For example, "1" gives the other-share text, while an absent or
        // different value gives the first-share text.
        FreeAwardItemData shareMoments = new FreeAwardItemData(getString(R.string.award_share_moments_top),
                getString(("1".equals(awardMap.get("moments"))) ? R.string.award_share_other_share : R.string.award_share_first_share),
                R.drawable.reward_session,
                "1".equals(awardMap.get("moments")),
                "moments"
        );
        itemDataList.add(shareMoments);
        return itemDataList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null if the request never succeeded before the activity closed.
        if(adapter!=null) {
            EventBus.getDefault().unregister(adapter);
        }
    }

    //--------------------------------------------内部对象------------------------------------------------------------------------------------
    public static class FreeAwardItemData {

        private String title;
        private String desc;
        private int icon;
        /**
         * Whether the reward has been claimed; setIsGot can change it after the row is built.
         */
        private boolean isGot;
        /**
         * Key naming the reward kind, such as "moments" or "share_code".
         */
        private String type;
        /**
         * Stays false unless the six-argument constructor sets it; buildShareData sets it to true
         * for the invite row.
         */
        private boolean next;

        /**
         * The five-argument form leaves next false.
         */
        public FreeAwardItemData(String title, String desc, int icon, boolean isGot, String type) {
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.isGot = isGot;
            this.type = type;
        }

        public FreeAwardItemData(String title, String desc, int icon, boolean isGot, String type, boolean next) {
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.isGot = isGot;
            this.type = type;
            this.next = next;
        }

        public String getDesc() {
            return desc;
        }

        public int getIcon() {
            return icon;
        }

        public void setIsGot(boolean isGot) {
            this.isGot = isGot;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public boolean isNext() {
            return next;
        }
    }
}
