/*
 * Home activity holding seven tabs in a fixed order. A tab's fragment is created and added the
 * first time it is chosen, and later switches only hide and show fragments, with each told through
 * setSelect whether it is current. The chat tab's red badge is set from the model's unread total
 * at start, then updated from UpdateMsgCntEvent through EventBus. Key presses go to the current
 * tab's fragment before the activity.
 */
package com.evranor.icebreaker.view.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.UpdateMsgCntEvent;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.view.arena.TabAreanFragment;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.chat.ChatTabFragment;
import com.evranor.icebreaker.view.common.Tab;
import com.evranor.icebreaker.view.game.GameFragment_;
import com.evranor.icebreaker.view.hunt.ListUserNewFragment;
import com.evranor.icebreaker.view.hunt.SwipeDeckFragment;
import com.evranor.icebreaker.view.profile.ProfileFragment;
import com.evranor.icebreaker.view.rank.NewRankFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * 首页: 底部标签栏切换各个标签页. 标签页第一次选中时创建, 之后隐藏/显示, 并通过setSelect告知是否选中.
 * 未读消息数显示在聊天标签的红点上.
 */
public class TabMainActivity extends BaseActivity implements TabButtonGroup.OnTabClick {

    private ArrayList<Tab> tabs = new ArrayList<Tab>();
    private TabButtonGroup tabButtonGroup;
    /**
     * Position of the chat tab in tabs. It must follow the order in which tabs are added.
     */
    private int chatTabIndex;
    /**
     * -1 means no tab is shown yet, so the first switch is never skipped as a repeat.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);

        tabs.add(new Tab(R.id.tab_main_hunt, 0, SwipeDeckFragment.class, "速配"));
        tabs.add(new Tab(R.id.tab_main_home, 0, ListUserNewFragment.class, "推荐"));
        tabs.add(new Tab(R.id.tab_main_rank, 0, NewRankFragment.class, "发现"));
        tabs.add(new Tab(R.id.tab_main_arena, 0, TabAreanFragment.class, "擂台"));
        tabs.add(new Tab(R.id.tab_main_game, 0, GameFragment_.class, "游戏"));
        tabs.add(new Tab(R.id.tab_main_chat, 0, ChatTabFragment.class, "消息"));
        tabs.add(new Tab(R.id.tab_main_profile, 0, ProfileFragment.class, "我"));
        // Counting from 0 in the order added, the chat tab is the sixth, so index 5.
        chatTabIndex = 5;

        tabButtonGroup = new TabButtonGroup(findViewById(R.id.tab_main_bar), tabs, this);
        // 和点击第一个标签一样: 设置选中状态和文字颜色并显示它
        tabButtonGroup.onClick(findViewById(tabs.get(0).resId));

        tabButtonGroup.showRedTips(chatTabIndex, ChatModel.getInstance().sumUnReadCnt());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onTabClick(int tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            // Matches on the tab button's view id. An id not in the list changes nothing.
            if (tabs.get(i).resId == tabId) {
                switchTab(i);
                return;
            }
        }
    }

    private void switchTab(int index) {
        // Choosing the tab already shown is a no-op, so setSelect(true) is not sent twice.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (i == index) {
                if (tab.fragment == null) {
                    tab.instantiate(this);
                    // Added under the class name as the fragment tag. Its view then stays in the
                    // container and is hidden and shown on later switches, not recreated.
                    ft.add(R.id.tab_main_content, tab.fragment, tab.clazz.getName());
                } else {
                    ft.show(tab.fragment);
                }
                tab.fragment.setSelect(true);
            } else if (tab.fragment != null) {
                ft.hide(tab.fragment);
                tab.fragment.setSelect(false);
            }
        }
        // Allows the commit after the activity state is saved. A switch made then is not kept if
        // the activity is restored.
        ft.commitAllowingStateLoss();
        currentIndex = index;
    }

    @Subscribe
    public void onEventMainThread(UpdateMsgCntEvent event) {
        if (event != null) {
            // The badge is set from the event's count field.
            tabButtonGroup.showRedTips(chatTabIndex, event.addMsgCnt);
        }
    }

    /**
     * 按键先交给当前标签页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentIndex >= 0) {
            Tab tab = tabs.get(currentIndex);
            // A fragment that returns true consumes the key, so the activity's default handling,
            // such as back, is skipped.
            if (tab.fragment != null && tab.fragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, so the bus no longer delivers events to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.tab_main;
    }
}
