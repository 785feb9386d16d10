/*
 * Shows a three-column grid of task tags fetched for the chat id in param.cid, with the task list
 * for the selected tag below it, and assigns a task when its row is tapped, which closes the
 * screen. onCreate sets up both adapters in initView and then runs the tag query in initTab. The
 * first tag comes back selected, and binding a selected tab calls queryTasksByCode. A tap on
 * another tab moves the selection and rebinds the grid, which starts a new task query. The tab
 * adapter and the tab click handler share recyclerList. taskQuerySeq makes sure only the most
 * recent task query can fill the list.
 */
package com.evranor.icebreaker.view.game.task;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ExclusiveListParam;
import com.evranor.icebreaker.remote.action.task.AssignZsTaskAction;
import com.evranor.icebreaker.remote.action.task.QueryTaskTagsAction;
import com.evranor.icebreaker.remote.action.task.QueryTasksByCodeAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.remote.data.task.TaskListData;
import com.evranor.icebreaker.remote.data.task.TaskTagsListData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskExclusiveListActivity extends BaseActivity {
    private RecyclerView recyclerView;

    /**
     * Tag rows bound by TabAdapter. initTab selects the first entry, and a tab click afterwards
     * leaves exactly the tapped entry selected.
     */
    private List<TagsBean> recyclerList = new ArrayList<TagsBean>();

    /**
     * Temporary used by the loop in initTab; each pass overwrites it with the tag just built.
     */
    private TagsBean tagsBean;

    private ListView listView;

    private TaskAdapter taskAdapter;
    private TabAdapter tabAdapter;

    /**
     * Set in initTab before the tag query is sent. Its cid scopes the tag query, every task query
     * and the task assignment.
     */
    private ExclusiveListParam param;

    /**
     * Count of task queries issued. Each query captures the incremented value and applies its
     * result only if the counter still matches. For example, query A gets 1 and query B gets 2; if
     * A answers after B, it sees 2 != 1 and is dropped, so a stale tag cannot overwrite the list.
     */
    private int taskQuerySeq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive);
        // initView must run first, because the tag callback started by initTab writes to
        // recyclerView and tabAdapter.
        initView();
        initTab();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_exclusive_task);
        // Three tags per row, so four tags wrap onto a second row.
        GridLayoutManager gm = new GridLayoutManager(this, 3);
        gm.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gm);
        tabAdapter = new TabAdapter();
        recyclerView.setAdapter(tabAdapter);


        listView = (ListView) findViewById(R.id.listView_exclusive_task);

        taskAdapter = new TaskAdapter();
        listView.setAdapter(taskAdapter);

    }

    private void initTab() {
        param = getParam(ExclusiveListParam.class);
        final QueryTaskTagsAction tagsAction = new QueryTaskTagsAction("personal", "3", param.cid);
        tagsAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // A failed tag query changes nothing: no tabs appear, so no task query is ever
                // made.
                if (action.isSuccess()) {
                    TaskTagsListData tag = tagsAction.getData(TaskTagsListData.class);
                    for (int i = 0; i < tag.list.size(); i++) {
                        tagsBean = new TagsBean();
                        tagsBean.tagTitle = tag.list.get(i).name;
                        tagsBean.code = tag.list.get(i).code;
                        // Preselecting the first tag means its tasks load as soon as the grid
                        // binds it.
                        if (i == 0) {
                            tagsBean.isSelected = true;
                        } else {
                            tagsBean.isSelected = false;
                        }
                        recyclerList.add(tagsBean);
                    }
                    // Three or fewer tags fit in one grid row, so the grid height is fixed at 55dp
                    // to keep just that row.
                    if (recyclerList.size() <= 3) {
                        recyclerView.getLayoutParams().height = UiUtil.dip2Pixel(55);
                    }
                    tabAdapter.notifyDataSetChanged();
                }
            }
        }).enquene(this);
    }

    private void queryTasksByCode(String code) {
        final QueryTasksByCodeAction queryAction = new QueryTasksByCodeAction(code, 3, param.cid);
        // The sequence number is taken before the request is sent, so a later query always gets a
        // higher value than an earlier one.
        final int seq = ++taskQuerySeq;
        queryAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess() && seq == taskQuerySeq) {
                    TaskListData listData = queryAction.getData(TaskListData.class);
                    // The server list replaces the current rows; a null list shows zero rows
                    // because of the null check in getCount.
                    taskAdapter.setData(listData.userTaskList);
                }
            }
        }).enquene(this);
    }


    @Override
    public ActivityType getType() {
        return ActivityType.exclusive_task_list;
    }


    /**
     * One tab entry: the label shown, the code passed to the task query, and whether it is the
     * selected tab.
     */
    private class TagsBean {
        private String tagTitle;

        private String code;

        private boolean isSelected;
    }

    /**
     * Backs the task ListView with the userTaskList of the latest accepted query.
     */
    private class TaskAdapter extends BaseAdapter {

        private List<TaskData> dataList = new ArrayList<TaskData>();

        private void setData(List<TaskData> data) {
            // Keeps the passed list reference and redraws the rows from it.
            this.dataList = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList == null || dataList.isEmpty() ? null : dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaskViewHolder viewHolder = null;
            // Row views are inflated only when none is recycled. The holder is stored as the
            // view's tag so reused rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(TaskExclusiveListActivity.this).inflate(R.layout.item_exclusive_list, null);
                viewHolder = new TaskViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TaskViewHolder) convertView.getTag();
            }
            viewHolder.setData(dataList.get(position));

            return convertView;
        }

        /**
         * Created once for each inflated row. setData updates taskData on every bind, so the click
         * listener created with the holder always acts on the task the row currently shows.
         */
        class TaskViewHolder {
            private TaskData taskData;
            private ImageView typeIcon;
            private TextView taskDescription;
            private TextView diamondTv;
            private View awardLayout;

            public TaskViewHolder(View convertView) {
                typeIcon = (ImageView) convertView.findViewById(R.id.iv_exclusive_list_type);
                taskDescription = (TextView) convertView.findViewById(R.id.tv_exclusive_list_description);
                diamondTv = (TextView) convertView.findViewById(R.id.tv_exclusive_list_diamond);
                awardLayout = convertView.findViewById(R.id.award_layout);
                convertView.setOnClickListener(taskListener);
            }

            private View.OnClickListener taskListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assigns the row's task under the current cid. Only a successful reply closes
                    // the activity; on failure the screen stays open.
                    final AssignZsTaskAction zsTaskAction = new AssignZsTaskAction(param.cid, taskData.id);
                    zsTaskAction.setCallback(new BaseAction.Callback() {
                        @Override
                        public void onReturn(BaseAction action) {
                            if (action.isSuccess()) {
                                TaskExclusiveListActivity.this.finish();

                            }
                        }
                    }).enquene(TaskExclusiveListActivity.this);
                }
            };

            public void setData(TaskData taskData) {
                this.taskData = taskData;
                taskDescription.setText(taskData.desc);
                // The icon is picked by the fulfil type's enum name, and "image" and "picture"
                // share one icon. Any other type sets no icon here.
                if ("text".equals(taskData.fulfilType.name())) {
                    typeIcon.setImageResource(R.drawable.wenzi);
                } else if ("audio".equals(taskData.fulfilType.name())) {
                    typeIcon.setImageResource(R.drawable.yuyin);

                } else if ("image".equals(taskData.fulfilType.name()) || "picture".equals(taskData.fulfilType.name())) {
                    typeIcon.setImageResource(R.drawable.tupian);

                }
                // A positive reward shows the award block with, for example, 5 displayed as "X5".
                // Zero or a negative value hides the whole block.
                if (taskData.diamond > 0) {
                    diamondTv.setText("X" + taskData.diamond);
                    awardLayout.setVisibility(View.VISIBLE);
                } else {
                    awardLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Binds recyclerList into the tag grid and handles tab selection.
     */
    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TabViewHolder(LayoutInflater.from(TaskExclusiveListActivity.this).inflate(R.layout.item_task_list_tags, parent, false));
        }

        @Override
        public void onBindViewHolder(final TabViewHolder holder, final int position) {
            holder.tag.setText(recyclerList.get(position).tagTitle);
            if (recyclerList.get(position).isSelected) {
                holder.tag.setTextColor(Color.WHITE);
                holder.item_bg.setBackgroundResource(R.color.tag_bg_color_interest);
                // binding the selected tab loads its task list
                queryTasksByCode(recyclerList.get(position).code);
            } else {
                holder.tag.setTextColor(getResources().getColor(R.color.tag_bg_color_interest));
                holder.item_bg.setBackgroundResource(R.color.default_bg_color);
            }
            holder.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing. Any other tap selects
                    // it, clears the rest, and rebinds all tabs; binding the new selected tab then
                    // runs its task query.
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
            // A null list counts as zero tabs.
            return recyclerList == null ? 0 : recyclerList.size();
        }


        class TabViewHolder extends RecyclerView.ViewHolder {
            TextView tag;
            View item_bg;

            public TabViewHolder(View itemView) {
                super(itemView);
                tag = (TextView) itemView.findViewById(R.id.item_task_list_tag_title);
                item_bg = itemView.findViewById(R.id.item_task_list_tag_bg);

            }
        }
    }
}
