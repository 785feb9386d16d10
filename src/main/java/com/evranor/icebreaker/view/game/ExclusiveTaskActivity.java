/*
 * Lets the user pick a tag from a grid in the list header, see that tag's tasks below, and switch
 * whether the tag is one of their own, up to five. Tags load once in initData. The tab view then
 * reports the user's tags through setuserTagList and each highlighted tab through clickTab, which
 * fetches tasks and calls select. select draws the switch, rebuilds the grid through
 * tabView.update and, unless this is the first load, sends the user's tags in an UpdateAction
 * whose success posts an UpdateZsTagEvent with the tag names.
 */
package com.evranor.icebreaker.view.game;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.UpdateZsTagEvent;
import com.evranor.icebreaker.remote.action.auth.GetTagListAction;
import com.evranor.icebreaker.remote.action.task.QueryTagTaskAction;
import com.evranor.icebreaker.remote.action.user.UpdateAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.auth.TagListData;
import com.evranor.icebreaker.remote.data.task.TagTaskData;
import com.evranor.icebreaker.remote.data.user.TagData;
import com.evranor.icebreaker.remote.request.auth.GetTagListRequest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.GuidePageFragment;
import com.evranor.icebreaker.view.game.task.adapter.OptionalTaskItemAdapter;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExclusiveTaskActivity extends BaseActivity implements GuidePageFragment.GuideCallback, ExclsvTaskTabView.ExclsvTaskTabCallback {

    TextTitleFragment title;
    ListView listView;
    OptionalTaskItemAdapter adapter;
    
    ExclsvTaskTabView tabView;
    TextView taskSwitchOn;
    TextView taskSwitchOff;
    RelativeLayout switchLayout;
    TextView tabHeaderText;
    View headerView;
    LayoutInflater inflater;
    
    /**
     * Position, data and on/off state of the highlighted tag, set in clickTab and read by the
     * switch handler and select.
     */
    private int selectedPos;
    private TagData selectedTag;
    /**
     * The user's tags as last reported by the tab view; replaced whenever the grid is rebuilt.
     */
    private List<TagData> userTagList;
    private boolean selected;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.simple_list_layout);
        inflater = LayoutInflater.from(this);
        
        title = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.simple_list_title);
        title.setTitleLabel(getString(R.string.exclusive_task_title));
        
        listView = (ListView) findViewById(R.id.simple_list);
        // A fully transparent selector hides the list's press highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setVisibility(View.VISIBLE);
        
        initHeaderView();
        
        adapter = new OptionalTaskItemAdapter(this, null, null, null);
        // The header is added before setAdapter, which older platform versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        
        initData();
    }
    
    private void initData() {
        final GetTagListAction getTagListAction = new GetTagListAction(GetTagListRequest.TagType.auth, 12, 1);
        getTagListAction.setCallback(new BaseAction.Callback() {
            
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    TagListData data = getTagListAction.getData(TagListData.class);
                    if (data != null && data.tags != null) {
                        // setListData runs first so the tab view has reported userTagList before
                        // selectItem(0, true) reaches clickTab and select.
                        tabView.setListData(data.tags);
                        tabView.selectItem(0, true);
                    }
                }
            }
        }).enquene(this);
    }
    
    private void initHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.exclsv_task_tab_header_layout, listView, false);
        tabView = (ExclsvTaskTabView) headerView.findViewById(R.id.exclsv_task_tab_view);
        
        taskSwitchOn = (TextView) headerView.findViewById(R.id.exclsv_task_header_switch_on);
        taskSwitchOff = (TextView) headerView.findViewById(R.id.exclsv_task_header_switch_off);
        tabHeaderText = (TextView) headerView.findViewById(R.id.exclsv_task_tab_header_title);
        switchLayout = (RelativeLayout) headerView.findViewById(R.id.tag_task_switch);
        switchLayout.setOnClickListener(switchListener);
        
        // Registering as callback before data arrives lets the first setListData deliver
        // userTagList here.
        tabView.setCallback(this);
    }

    private View.OnClickListener switchListener = new android.view.View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The switch flips the state first; select may flip it back when the change is
            // refused.
            selected = !selected;
            select(false);
        }
    };
    
    
    @Override
    public void clickTab(int pos, boolean first) {
        final TagData tag = tabView.getTagIdByPostion(pos);
        if (tag == null) return;
        
        selectedPos = pos;
        selectedTag = tag;
        // The switch starts from the tag's own mine flag each time a tab is highlighted.
        selected = "y".equals(tag.mine) ? true : false;
        
        tabHeaderText.setText("开启专属任务\"" + tag.tag + "\"");
        
        final QueryTagTaskAction queryTagTaskAction = new QueryTagTaskAction(String.valueOf(tag.id), 0, 100);
        queryTagTaskAction.setCallback(new BaseAction.Callback() {
            
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    TagTaskData data = queryTagTaskAction.getData(TagTaskData.class);
                    if (data == null || data.tasks == null) return;
                    
                    // The tag name is passed along with the task list; a failed or empty reply
                    // leaves the list as it was.
                    adapter.setData(data.tasks, null, tag.tag);
                }
            }
        }).enquene(this);
        
        // On the first load first is true, so select only draws the switch; on a user tap it is
        // false and select also sends the tag list to the server.
        select(first);
        
        
    }
    
    @Override
    public void setuserTagList(List<TagData> userTagList) {
        this.userTagList = userTagList;
    }
    
    private void select(boolean init) {
        // The explanatory dialog is shown once; the saved flag keeps it from showing again.
        boolean showExclusiveTip = PreferencesAccessor.get("").getSavedBoolean("showExclusiveTip");
        if (!showExclusiveTip) {
            SweetAlertDialog dialog = new SweetAlertDialog(ExclusiveTaskActivity.this, SweetAlertDialog.NORMAL_TYPE);
            dialog.setContentText("开启专属标签后，对方向您发布对应专属任务，认证完成后即可获得小花奖励");
            dialog.setConfirmText("知道了");
            dialog.show();
            PreferencesAccessor.get("").saveBoolean("showExclusiveTip", true);
        }

        // Without a reported tag list the toggle is undone, except on the first load, where
        // nothing was toggled.
        if (userTagList == null) {
            if (!init) selected = !selected;
            return;
        }
        
        // Example: with five tags already on, turning on a sixth that is not among them shows a
        // toast and resets the state to off; turning on one already listed passes.
        if (selected && !init && !exist(selectedTag) && userTagList.size() >= 5) {
            CustomedToast.info("最多只允许选择5个标签");
            selected = false;
            return;
        }
        
        // update rebuilds the grid, which calls setuserTagList and replaces userTagList before
        // updateTags reads it.
        tabView.update(selectedPos, selected);

        if (selected) {
            taskSwitchOn.setTextColor(getResources().getColor(R.color.purple));
            taskSwitchOn.setBackgroundResource(R.drawable.tag_task_switch_bounded_bg);
            taskSwitchOff.setTextColor(getResources().getColor(R.color.white));
            taskSwitchOff.setBackgroundColor(getResources().getColor(R.color.transparent));
            switchLayout.setBackgroundResource(R.drawable.purple_bg);
        } else {
            taskSwitchOff.setTextColor(getResources().getColor(R.color.purple));
            taskSwitchOff.setBackgroundResource(R.drawable.tag_task_switch_bounded_bg);
            taskSwitchOn.setTextColor(getResources().getColor(R.color.white));
            taskSwitchOn.setBackgroundColor(getResources().getColor(R.color.transparent));
            switchLayout.setBackgroundResource(R.drawable.tag_switch_off_bg);
        }
        
        if (!init) {
            
            updateTags();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    private void updateTags() {
        
        // After the rebuild userTagList already matches the mine flags; this branch sends it
        // unchanged when the tag is off and no tags remain.
        if (!selected && (userTagList == null || userTagList.size() == 0)) {
            UpdateAction updateAction = new UpdateAction(userTagList);
            updateAction.setCallback(new BaseAction.Callback() {
                
                @Override
                public void onReturn(BaseAction action) {
                    if (action.isSuccess()) {
                        List<String> tagList = null;
                        
                        // An empty list is posted as null rather than as an empty list of names.
                        if (userTagList != null && userTagList.size() > 0) {
                            tagList = new ArrayList<String>();
                            for (TagData tagData : userTagList) {
                                tagList.add(tagData.tag);
                            }
                        }
                        EventBus.getDefault().post(new UpdateZsTagEvent(tagList));
                    }
                }
            }).enquene(ExclusiveTaskActivity.this);
        } else {
            // Removing and then re-adding the chosen tag leaves one copy of it, moved to the end,
            // when it is on, and none when it is off.
            deleteTag();
            if (selected) {
                if (userTagList == null) {
                    userTagList = new ArrayList<TagData>();
                }
                userTagList.add(selectedTag);
            }
            
            UpdateAction updateAction = new UpdateAction(userTagList);
            updateAction.setCallback(new BaseAction.Callback() {
                
                @Override
                public void onReturn(BaseAction action) {
                    if (action.isSuccess()) {
                        List<String> tagList = null;
                        
                        if (userTagList != null && userTagList.size() > 0) {
                            tagList = new ArrayList<String>();
                            for (TagData tagData : userTagList) {
                                tagList.add(tagData.tag);
                            }
                        }
                        EventBus.getDefault().post(new UpdateZsTagEvent(tagList));
                    }
                }
            }).enquene(ExclusiveTaskActivity.this);
        }
    }
    
    private void deleteTag() {
        // Matches by numeric id through longValue; every entry with the chosen tag's id is removed
        // through the iterator, which avoids ConcurrentModificationException.
        if (selectedTag == null || userTagList == null || userTagList.size() == 0) return;
        
        for (Iterator itor = userTagList.iterator(); itor.hasNext();) {
            TagData tagData = (TagData) itor.next();
            if (tagData.id.longValue() == selectedTag.id.longValue()) {
                itor.remove();;
            }
        }
    }
    
    private boolean exist(TagData tagData) {
        // Returns true when any listed tag has the same numeric id; an empty or missing list
        // counts as not present.
        if (userTagList == null || userTagList.size() == 0) return false;
        
        boolean exist = false;
        for (Iterator<TagData> itor = userTagList.iterator(); itor.hasNext();) {
            TagData tag = itor.next();
            if (tag.id.longValue() == tagData.id.longValue()) {
                exist = true;
                break;
            }
        }
        
        return exist;
    }

    @Override
    public ActivityType getType() {
        return ActivityType.exclusive_task;
    }

    /**
     * No touch id is handled here.
     */
    @Override
    public void touch(int id) {
        switch (id) {
        }
    }
    
}
