/*
 * Shows the four task levels plus a free-write entry, unlocking only the levels the passed level
 * allows, and opens the next page for the item tapped. init decodes the TaskParam from the intent
 * extra keyed by its class name and sends a CheckZsTaskAction for the id that
 * ConversationUtil.parseAnotherUserId derives from the current user id and the cid. The views are
 * built in initView only after that call succeeds. initView hides masks and attaches this activity
 * as click listener on each unlocked item, then registers with EventBus so that a posted
 * TaskSelectEvent closes this screen.
 */
package com.evranor.icebreaker.view.game.task;

import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.task.CheckZsTaskAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.task.CheckZsTaskData;
import com.evranor.icebreaker.util.ConversationUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.game.task.holder.TaskIndexItemHolder;
import com.evranor.icebreaker.view.game.task.holder.TaskMaskItemHolder;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

/**
 * 任务等级选择
 */
@EActivity(R.layout.activity_task_level)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TaskLevelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Decoded in init and shared by initView and onClick; onClick writes the chosen level into it
     * before forwarding it.
     */
    private TaskParam taskParam;

    /**
     * Becomes true only once initView has registered with EventBus, which needs a successful check
     * call, so onDestroy and the event handler check it first.
     */
    private boolean registerEvent = false;

    @Override
    public ActivityType getType() {
        return ActivityType.task_level;
    }

    @AfterViews
    void init() {

        String jsonStr = getIntent().getStringExtra(TaskParam.class.getName());
        taskParam = new Gson().fromJson(jsonStr, TaskParam.class);

        final CheckZsTaskAction checkZsTaskAction = new CheckZsTaskAction(
                ConversationUtil.parseAnotherUserId(Integer.parseInt(String
                        .valueOf(ModelManager.getMemoryModel().getMyUserId())), taskParam.getCid()));
        checkZsTaskAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {

                // On failure initView is never called, so no item gets a listener and no EventBus
                // registration happens.
                if (action.isSuccess()) {

                    CheckZsTaskData data = checkZsTaskAction.getData(CheckZsTaskData.class);
                    // A null payload keeps the openZsTask value decoded from the intent, but the
                    // views are still built.
                    if (data != null) {

                        taskParam.openZsTask = data.open;

                        initView();
                    } else {
                        initView();
                    }
                }
            }
        }).enquene(this);

    }

    private void initView() {

        int level;
        if (null == taskParam) {
            level = 1;
        } else {
            // The level arrives as a string; a non-numeric value throws NumberFormatException
            // here.
            level = Integer.parseInt(taskParam.getLevel());
        }

        View upTask = findViewById(R.id.task_frame_free_write_up);
        View belowTask = findViewById(R.id.task_frame_free_write_below);

        // The free-write slots use index -2 (top) and -1 (bottom), matching their mask holders
        // below; every holder also receives the openZsTask flag from the server check.
        TaskIndexItemHolder levelItem_up = new TaskIndexItemHolder(findViewById(R.id.task_level_free_write_up), -2, taskParam.openZsTask);
        new TaskIndexItemHolder(findViewById(R.id.task_level_free_write_below), -1, taskParam.openZsTask);

        TaskIndexItemHolder levelItem1 = new TaskIndexItemHolder(findViewById(R.id.task_level_1), 1, taskParam.openZsTask);
        TaskIndexItemHolder levelItem2 = new TaskIndexItemHolder(findViewById(R.id.task_level_2), 2, taskParam.openZsTask);
        TaskIndexItemHolder levelItem3 = new TaskIndexItemHolder(findViewById(R.id.task_level_3), 3, taskParam.openZsTask);
        TaskIndexItemHolder levelItem4 = new TaskIndexItemHolder(findViewById(R.id.task_level_4), 4, taskParam.openZsTask);

        // Level 1 is always tappable; levels 2 to 4 get a listener only when unlocked below.
        levelItem1.setOnClickListener(this);

        // Level 1 with isSelectMiddleTask true becomes 2, so mask 2 is hidden and item 2 becomes
        // clickable.
        if (level == 1) {
            if (taskParam.isSelectMiddleTask()) {
                level++;
            }
        }

        TaskMaskItemHolder maskItemUp = new TaskMaskItemHolder(findViewById(R.id.task_level_free_write_mask_up), -2, 0);
        new TaskMaskItemHolder(findViewById(R.id.task_level_free_write_mask_below), -1, 0);
        TaskMaskItemHolder maskItem2 = new TaskMaskItemHolder(findViewById(R.id.task_level_2_mask), 2, level);
        TaskMaskItemHolder maskItem3 = new TaskMaskItemHolder(findViewById(R.id.task_level_3_mask), 3, level);
        TaskMaskItemHolder maskItem4 = new TaskMaskItemHolder(findViewById(R.id.task_level_4_mask), 4, level);

        // Example: level "3" hides masks 2 and 3 and makes items 2 and 3 clickable, while item 4
        // stays masked.
        if ((level > 1) || (taskParam.isSelectMiddleTask())) {
            maskItem2.setInVisibility();
            levelItem2.setOnClickListener(this);
        }

        if (level > 2) {
            maskItem3.setInVisibility();
            levelItem3.setOnClickListener(this);
        }

        if (level > 3) {
            maskItem4.setInVisibility();
            levelItem4.setOnClickListener(this);
        }

        // 设置免费书籍入口是否显示
        if (taskParam.isFreeWriteTask()) {

            // Only in free-write mode is the top slot shown, unmasked and clickable; otherwise the
            // bottom slot shows without a listener, so taps on it do nothing here.
            upTask.setVisibility(View.VISIBLE);
            belowTask.setVisibility(View.GONE);


            maskItemUp.setInVisibility();
            levelItem_up.setOnClickListener(this);

        } else {
            upTask.setVisibility(View.GONE);
            belowTask.setVisibility(View.VISIBLE);
        }

        // Registration comes last, so registerEvent turns true only once the views are wired.
        EventBus.getDefault().register(this);

        registerEvent = true;

    }

    @Override
    public void onClick(View v) {

        // Free-write opens the assignment page with TaskParam unchanged; each level item first
        // stores its level as a string, which the task list reads back through getLevel.
        switch (v.getId()) {
            case R.id.task_level_free_write_up:
                FlowController.launchPage(this, ActivityType.task_assign, taskParam);
                break;
            case R.id.task_level_1:

                taskParam.setLevel("1");
                FlowController.launchPage(this, ActivityType.task_list, taskParam);
                break;
            case R.id.task_level_2:
                taskParam.setLevel("2");
                FlowController.launchPage(this, ActivityType.task_list, taskParam);
                break;
            case R.id.task_level_3:
                taskParam.setLevel("3");
                FlowController.launchPage(this, ActivityType.task_list, taskParam);
                break;
            case R.id.task_level_4:
                taskParam.setLevel("4");
                FlowController.launchPage(this, ActivityType.task_list, taskParam);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because register may never have run if the check call failed.
        if (registerEvent) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(TaskSelectEvent event) {

        // Any TaskSelectEvent posted while registered finishes this screen.
        if (registerEvent) {
            finish();
        }
    }

    /**
     * Empty marker event; its type alone selects the handler.
     */
    public static class TaskSelectEvent {
    }


}
