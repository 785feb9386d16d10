/*
 * Shows the VIP screen: items that can be bought, a header with the user's remaining VIP time, and
 * a list of privileges. After views are bound, init requests the VIP items. On success it builds
 * section titles and per-section data and hands them to buildAdapter to make a
 * SeparatedListAdapter for the list. The adapter is registered on EventBus when created and
 * unregistered in onDestroy.
 */
package com.evranor.icebreaker.view.profile;

import android.view.Window;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.order.GetVipItemsAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.data.order.VipData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.adapter.AdapterData;
import com.evranor.icebreaker.view.profile.adapter.PrivilegeAdapter;
import com.evranor.icebreaker.view.profile.adapter.SeparatedListAdapter;
import com.evranor.icebreaker.view.profile.adapter.VipHeaderAdapter;
import com.evranor.icebreaker.view.profile.adapter.VirtualItemAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_profile_vip)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class VipActivity extends ProfileBaseActivity {

    private SeparatedListAdapter adapter;

    private ListView vipList;

    @Override
    public ActivityType getType() {
        return ActivityType.vip;
    }

    @AfterViews
    void init() {
        // Requests items with the arguments 0 and 100. The list view and adapter are set up only
        // inside the success callback, so a failed request leaves the list without an adapter.
        GetVipItemsAction itemAction = new GetVipItemsAction(0, 100);
        itemAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    VipData vipData = itemAction.getData(VipData.class);
                    // Each level may be null; a null vipData or vip list yields a null item list,
                    // which skips buildAdapterData below.
                    List<ItemData> itemDataList = vipData == null ? null : (vipData.getVipList() == null ? null : vipData.getVipList().items);
                    List<VipData.PrivilegeData> privilegeDataList = vipData == null ? null : vipData.getPrivilegeList();
                    vipList = (ListView) findViewById(R.id.vip_item_list);
                    // Three section titles, the first null, in the same order as the header, item
                    // and privilege entries built by buildAdapterData.
                    List<String> sections = new ArrayList<>();
                    sections.add(null);
                    sections.add("享受VIP服务");
                    sections.add("VIP服务介绍");
                    List<AdapterData> adapterData = null;
                    // With no items, adapterData stays null, so neither the header nor the
                    // privileges are built and buildAdapter receives null.
                    if(itemDataList != null && itemDataList.size() > 0) {
                        adapterData = buildAdapterData(itemDataList, privilegeDataList);
                    }
                    adapter = buildAdapter(VipActivity.this, sections, adapterData);
                    // Registered here and unregistered in onDestroy; the null check there covers
                    // the case where this callback never ran.
                    EventBus.getDefault().register(adapter);
                    vipList.setAdapter(adapter);
                }
            }
        }).enquene(this);
    }

    private List<AdapterData> buildAdapterData(List<ItemData> itemDataList, List<VipData.PrivilegeData> privilegeDataList) {
        for (ItemData itemData : itemDataList) {
            // Every item gets the same vipsingle icon before it is handed to the item section.
            itemData.iconId = R.drawable.vipsingle;
        }
        List<AdapterData> adapterDataList = new ArrayList<>();

        adapterDataList.add(new AdapterData(VipHeaderAdapter.class, getHeaderData()));
        if (itemDataList != null) {
            adapterDataList.add(new AdapterData(VirtualItemAdapter.class, itemDataList));
        }
        if (privilegeDataList != null) {
            adapterDataList.add(new AdapterData(PrivilegeAdapter.class, privilegeDataList));
        }
        return adapterDataList;
    }

    private static List<Map<String, Object>> getHeaderData() {
        Map<String, Object> map = new HashMap<>();
        UserProfileData data = ModelManager.getMemoryModel().getUserProfile();
        // For a positive day count the text shows day + 1, so 3 days left reads as 4; zero or less
        // shows the upgrade prompt.
        int day = data.vipLeftDay();
        if (day <= 0) {
            map.put("bottom", "马上升级享受VIP服务");
        } else if (day >= 1) {
            map.put("bottom", "您的服务时间剩余" + (day + 1) + "天");
        } else if (day > 0) {
            map.put("bottom", "少于1天，请尽快充值");
        }
        map.put("top", "VIP");
        // The header data is a one-element list holding a single map with the keys top and bottom.
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter != null){
            EventBus.getDefault().unregister(adapter);
        }
    }
}
