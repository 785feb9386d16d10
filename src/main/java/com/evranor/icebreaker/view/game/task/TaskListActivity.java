/*
 * Lists the tasks of one level, grouped under tag tabs loaded from the server. init decodes the
 * TaskParam from the intent, forces the common task type, sets the title from the level and calls
 * reset, which fetches the tags once per change of type. The tag callback rebuilds recyclerList
 * with the first tag selected and lays the tabs out in a three-column grid. Binding the selected
 * tab is what fires queryTasksByCode, so every rebind of a selection, by tap or by reload, fetches
 * that tag's tasks. Results are cached in the task model and handed to OptionalTaskItemAdapter,
 * which is created on first use and refilled afterwards.
 */
package com.evranor.icebreaker.view.game.task;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.task.QueryTaskTagsAction;
import com.evranor.icebreaker.remote.action.task.QueryTasksByCodeAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.remote.data.task.TaskListData;
import com.evranor.icebreaker.remote.data.task.TaskTagsListData;
import com.evranor.icebreaker.remote.request.task.GetTasksRequest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.game.task.adapter.OptionalTaskItemAdapter;
import com.evranor.icebreaker.view.profile.ProfileBaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 任务列表
 */
@EActivity(R.layout.activity_task_list)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TaskListActivity extends ProfileBaseActivity {

    @FragmentById(R.id.task_list_title_fragment)
    TextTitleFragment titleFragment;

    private final String TAG = TaskListActivity.class.getSimpleName();

    OptionalTaskItemAdapter optionalTaskItemAdapter;

    /**
     * Decoded once in init; its level and cid feed every tag and task request.
     */
    private TaskParam taskParam;
    private ListViewForScrollView optionalItemList;

    private RecyclerView recyclerView;
    private TabAdapter tabAdapter;
    /**
     * Scratch reference reused while building each TagsBean in loadTab.
     */
    private TagsBean tagsBean;
    /**
     * Backing list for TabAdapter, cleared and refilled in place so the adapter keeps the same
     * reference; after loadTab only the first entry is selected, and tab taps keep exactly one
     * selected.
     */
    private List<TagsBean> recyclerList = new ArrayList<>();

    /**
     * Null until the first reset, so the call from init always loads tabs.
     */
    private GetTasksRequest.TaskType currentType;

    @Override
    public ActivityType getType() {
        return ActivityType.task_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {

        String jsonStr = getIntent().getStringExtra(TaskParam.class.getName());

        taskParam = new Gson().fromJson(jsonStr, TaskParam.class);

        // Always common here, so loadTab sends the "user" tag type.
        taskParam.taskType = GetTasksRequest.TaskType.common.name();

        setTitleText(Integer.parseInt(taskParam.getLevel()));

        reset(GetTasksRequest.TaskType.common);
    }

    /**
     * 重置
     */
    private void reset(GetTasksRequest.TaskType selectType) {

        // A repeat call with the type already shown returns without a request.
        if (selectType != currentType) {

            currentType = selectType;

            if (GetTasksRequest.TaskType.common == selectType) {
            } else if (GetTasksRequest.TaskType.personal == selectType) {
            }

            loadTab(currentType);

        }

    }

    /**
     * 加载任务标签Tab
     */
    private void loadTab(GetTasksRequest.TaskType type) {
        // Only common maps to "user"; any other type sends an empty tag type.
        String tagType = "";
        if (type == GetTasksRequest.TaskType.common) {
            tagType = "user";
        }

        final QueryTaskTagsAction tagsAction = new QueryTaskTagsAction(tagType, taskParam.getLevel(), taskParam.getCid());
        final String finalTagType = tagType;
        tagsAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    TaskTagsListData tag = tagsAction.getData(TaskTagsListData.class);
                    // The adapter and the RecyclerView lookup happen on the first successful reply
                    // only; later replies reuse them.
                    if (tabAdapter == null) {

                        tabAdapter = new TabAdapter();
                        recyclerView = (RecyclerView) findViewById(R.id.task_list_tags_recyclerView);
                    }

                    // With no tags the tab list is emptied and an existing task adapter receives
                    // null data and a null title.
                    if (tag.list == null) {
                        recyclerList.clear();
                        tabAdapter.notifyDataSetChanged();

                        if (optionalTaskItemAdapter != null) {
                            optionalTaskItemAdapter.setData(null, finalTagType, null);
                        }
                    } else {
                        recyclerList.clear();


                        // Server order is kept and the first tag starts selected, so binding
                        // position 0 triggers the first task query.
                        for (int i = 0; i < tag.list.size(); i++) {
                            tagsBean = new TagsBean();
                            tagsBean.tagTitle = tag.list.get(i).name;
                            tagsBean.code = tag.list.get(i).code;

                            if (i == 0) {
                                tagsBean.isSelected = true;
                            } else {
                                tagsBean.isSelected = false;
                            }
                            recyclerList.add(tagsBean);
                        }

                        if (optionalTaskItemAdapter == null) {
                        }
                        tabAdapter.notifyDataSetChanged();
                        // The layout manager and adapter are set again on each reply. Three tabs
                        // per row: five tags fill two rows, while three or fewer get a fixed 55dp
                        // height for one row.
                        GridLayoutManager gm = new GridLayoutManager(TaskListActivity.this, 3);
                        gm.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(gm);
                        if (recyclerList.size() <= 3) {
                            recyclerView.getLayoutParams().height = UiUtil.dip2Pixel(55);
                        }
                        recyclerView.setAdapter(tabAdapter);
                    }
                }
            }
        }).enquene(this);
    }

    private void setTitleText(int level) {

        String title = null;

        // Levels 1 to 4 map to their title strings; any other value leaves the title null.
        if (level == 1) {
            title = getString(R.string.task_level_1);
        } else if (level == 2) {
            title = getString(R.string.task_level_2);
        } else if (level == 3) {
            title = getString(R.string.task_level_3);
        } else if (level == 4) {
            title = getString(R.string.task_level_4);
        }

        titleFragment.setTitleLabel(title);

    }

    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TabViewHolder(LayoutInflater.from(TaskListActivity.this).inflate(R.layout.item_task_list_tags, parent, false));
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, final int position) {

            holder.tag.setText(recyclerList.get(position).tagTitle);

            // Binding the selected tab issues queryTasksByCode, so each notifyDataSetChanged that
            // rebinds it starts a new request for that tag.
            if (recyclerList.get(position).isSelected) {
                holder.tag.setTextColor(Color.WHITE);
                holder.item_bg.setBackgroundResource(R.color.tag_bg_color_interest);
                queryTasksByCode(recyclerList.get(position).code, recyclerList.get(position).tagTitle);
            } else {
                holder.tag.setTextColor(getResources().getColor(R.color.tag_bg_color_interest));
                holder.item_bg.setBackgroundResource(R.color.default_bg_color);
            }

            // The handler closes over the position captured at bind time.
            holder.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the selected tab does nothing; otherwise selection moves
                    // exclusively. Example: tags A, B, C with A selected, tapping C leaves only C
                    // selected, and the rebind queries C's code.
                    if (!recyclerList.get(position).isSelected) {
                        for (int i = 0; i < recyclerList.size(); i++) {
                            if (position == i) {
                                recyclerList.get(i).isSelected = true;
                            } else {
                                recyclerList.get(i).isSelected = false;
                            }
                        }

                        tabAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return recyclerList == null ? 0 : recyclerList.size();
        }

        class TabViewHolder extends RecyclerView.ViewHolder {

            TextView tag;//tag标题
            View item_bg;

            public TabViewHolder(View itemView) {
                super(itemView);

                tag = (TextView) itemView.findViewById(R.id.item_task_list_tag_title);
                item_bg = itemView.findViewById(R.id.item_task_list_tag_bg);
            }
        }
    }


    private class TagsBean {

        private String tagTitle;//tag标题
        private String code;//tag的code用于请求
        private boolean isSelected;//当前tag是否被选中
    }


    /**
     * 选中点击事件的回调
     */
    private View.OnClickListener selectTaskListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

            }
        }
    };

    private void queryTasksByCode(String code, final String tagTitle) {
        // The level is parsed to int for this request; the cid scopes the query to the
        // conversation.
        final QueryTasksByCodeAction queryAction = new QueryTasksByCodeAction(code, Integer.parseInt(taskParam.getLevel()), taskParam.getCid());
        queryAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // A failed request leaves the current task list as it is.
                if (action.isSuccess()) {
                    TaskListData listData = queryAction.getData(TaskListData.class);
                    // 任务数据缓存
                    ModelManager.getTaskModel().save(taskParam.getCid(), taskParam.getLevel(), listData);
                    // Only userTaskList from the reply is shown.
                    setTaskListByCode(listData.userTaskList, tagTitle);
                }
            }
        }).enquene(this);
    }


    private void setTaskListByCode(List<TaskData> data, String tagTitle) {
        // The first result creates the adapter and binds the list view; later results refill it
        // through setData with the current type's name and the tag title.
        if (optionalTaskItemAdapter == null) {
            optionalTaskItemAdapter = new OptionalTaskItemAdapter(this, data, taskParam, tagTitle);
            optionalItemList = (ListViewForScrollView) findViewById(R.id.optional_task_item_list);
            optionalItemList.setFocusable(false);
            optionalItemList.setAdapter(optionalTaskItemAdapter);
        } else {
            optionalTaskItemAdapter.setData(data, currentType.name(), tagTitle);
        }

    }

}
