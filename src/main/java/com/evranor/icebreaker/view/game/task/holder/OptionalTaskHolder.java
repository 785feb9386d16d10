/*
 * Binds one task row to its views and, when the row is tapped, asks the server to assign that task
 * to the current game. The constructor looks up the child views and wires the image preview. The
 * setters fill in text, icons, tags and the diamond cost. setTaskParam and setTaskId need to run
 * before setOnClickListener, because the listener reads both. A tap goes through assign, which
 * asks for confirmation when there is a diamond cost, then one of two request methods; on success
 * they post game, selection and balance events, clear the task model and finish the hosting
 * activity.
 */
package com.evranor.icebreaker.view.game.task.holder;

import com.evranor.icebreaker.util.QiniuUpload;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.GameEvent;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.task.AssignTaskAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.remote.request.task.GetTasksRequest;
import com.evranor.icebreaker.view.base.AudioView;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.evranor.icebreaker.view.game.task.TaskLevelActivity;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * Holds references to the child views of one row layout plus the task state the click handler
 * needs; it keeps no view of its own beyond the row passed in.
 */
public class OptionalTaskHolder {

    TextView optionalTaskDesc;
    public View optional_task_demo;
    //文字/语音/图片
    public ImageView optional_task_fulfill_image_icon;
    public AudioView optional_task_fulfill_audio_icon;
    public ImageView  optional_task_fulfil_type;

    //推荐/新/热 : tags
    public TextView optional_task_tj_tag;
    public TextView optional_task_zx_tag;
    public TextView optional_task_zr_tag;

    //优选任务 赠送
    public ImageView optional_task_jiang;
    public TextView optional_task_diamond;

    String fulfillType;
    /**
     * Cost of the task in diamonds as set by setDiamond; assign and both success callbacks read
     * it, and 0 means no confirmation dialog and no balance event.
     */
    int diamondCnt;

    View content;

    /**
     * Source of the game id, task type, friend profile and getCid value used when assigning; it is
     * set after construction, so it is null until setTaskParam runs.
     */
    TaskParam taskParam;
    Long taskId;

    public OptionalTaskHolder(View view) {
        content = view;

        optionalTaskDesc = (TextView) content.findViewById(R.id.optional_task_desc);
        optional_task_demo = content.findViewById(R.id.optional_task_demo);
        optional_task_fulfill_image_icon = (ImageView) content.findViewById(R.id.optional_task_fulfill_image_icon);
        // The image icon opens a preview using the URL stored in its view tag, so whoever binds
        // the row must put a String there.
        optional_task_fulfill_image_icon.setOnClickListener(imageOnClick);

        optional_task_fulfill_audio_icon = (AudioView) content.findViewById(R.id.optional_task_fulfill_audio_icon);
        optional_task_fulfil_type = (ImageView) content.findViewById(R.id.optional_task_fulfil_type);

        optional_task_tj_tag = (TextView) content.findViewById(R.id.optional_task_tj_tag);
        optional_task_zx_tag = (TextView) content.findViewById(R.id.optional_task_zx_tag);
        optional_task_zr_tag = (TextView) content.findViewById(R.id.optional_task_zr_tag);

        optional_task_jiang = (ImageView) content.findViewById(R.id.optional_task_jiang);
        optional_task_diamond = (TextView) content.findViewById(R.id.optional_task_diamond);
    }

    View.OnClickListener imageOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes the tag is a String; any other tag type would throw
            // ClassCastException here.
            String url = (String) v.getTag();
            if (!StringUtil.isEmpty(url)) {
                String[] imageUrs = new String[1];
                // Values starting with "http" are used as they are; anything else is treated as a
                // key appended to the download base, e.g. "a.jpg" becomes getDownloadUrl(base) +
                // "a.jpg".
                if(url.startsWith("http")){
                    imageUrs[0] = url;
                }else {
                    imageUrs[0] = QiniuUpload.getDownloadUrl("http://images.example/") + url;
                }

                // The preview gets a one-element array and opens at index 0.
                Intent it = ImagePreviewActivity.getIntent(content.getContext(), imageUrs, 0, ImagePreViewBuilder.class);
                content.getContext().startActivity(it);
            }
        }
    };

    /**
     * "image" shows only the image icon and "audio" only the audio view; any other value,
     * including null, hides both.
     */
    public void setDemoType(String demoType ){
        if("image".equals(demoType)){
            optional_task_fulfill_image_icon.setVisibility(View.VISIBLE);
            optional_task_fulfill_audio_icon.setVisibility(View.GONE);
        }else if("audio".equals(demoType)){
            optional_task_fulfill_audio_icon.setVisibility(View.VISIBLE);
            optional_task_fulfill_image_icon.setVisibility(View.GONE);
        }else{
            optional_task_fulfill_audio_icon.setVisibility(View.GONE);
            optional_task_fulfill_image_icon.setVisibility(View.GONE);
        }
    }

    public void setOptionalTaskDesc(String desc){
        optionalTaskDesc.setText(desc);
    }

    /**
     * Writes the text into the recommended tag and makes it visible, independent of setTags.
     */
    public void setTag(String tag){
        optional_task_tj_tag.setText(tag);
        optional_task_tj_tag.setVisibility(View.VISIBLE);
    }

    public void setFulfillType(String fulfillType){
        this.fulfillType = fulfillType;
        // "image" and "picture" both map to the picture icon; an unrecognised type leaves the icon
        // as it was.
        if("text".equals(fulfillType)){
            optional_task_fulfil_type.setImageResource(R.drawable.wenzi);
        }else if("audio".equals(fulfillType)){
            optional_task_fulfil_type.setImageResource(R.drawable.yuyin);
        }else if("image".equals(fulfillType) || "picture".equals(fulfillType)){
            optional_task_fulfil_type.setImageResource(R.drawable.tupian);
        }
    }

    /**
     * Each flag counts only when it equals "y" in any case; null or other values leave that tag
     * untouched, since this method only ever makes tags visible.
     */
    public void setTags(String hot,String recommend,String news){
        if("y".equalsIgnoreCase(hot)){
            optional_task_zr_tag.setVisibility(View.VISIBLE);
        }

        if("y".equalsIgnoreCase(recommend)){
            optional_task_tj_tag.setVisibility(View.VISIBLE);
        }

        if("y".equalsIgnoreCase(news)){
            optional_task_zx_tag.setVisibility(View.VISIBLE);
        }
    }

    public void setDiamond(int diamond){
        // A positive count shows the reward icon and "X" plus the count (5 gives "X5") and hides
        // the demo area. Zero or a negative value does the reverse and stores 0.
        if(diamond > 0){
            optional_task_jiang.setVisibility(View.VISIBLE);
            optional_task_diamond.setText("X"+diamond);
            this.diamondCnt = diamond;

            optional_task_diamond.setVisibility(View.VISIBLE);
            optional_task_demo.setVisibility(View.GONE);
        }else{
            optional_task_jiang.setVisibility(View.GONE);
            optional_task_diamond.setVisibility(View.GONE);
            optional_task_demo.setVisibility(View.VISIBLE);
            diamondCnt = 0;
        }
    }

    public void setTaskParam(TaskParam taskParam) {
        this.taskParam = taskParam;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setOnClickListener(final Context context){
        // Without a task param or game id no listener is installed, so the row keeps whatever
        // click behaviour it had before.
        if(taskParam == null || taskParam.getGameId() == null){
            return ;
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a taskType equal to the enum name "system" takes the system path; every
                // other value, null included, takes the ordinary one.
                if (GetTasksRequest.TaskType.system.name().equals(taskParam.taskType)) {
                    assign(context,true);
                } else {
                    assign(context,false);
                }
            }
        });

    }

    /**
     * 任务分配
     */
    private void assign(final Context context , final boolean system){
        // A paid task first shows a confirmation dialog that states the diamond cost; cancelling
        // does nothing, and only confirming sends the request.
        if (diamondCnt > 0) {
            SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                    .setContentText("该专属任务需要赠送对方"+diamondCnt+"朵花，确定花费"+diamondCnt+"颗钻石购买吗?")
                    .setCancelText("取消")
                    .setConfirmText("确定");
            pDialog.setConfirmClickListener(new OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // The dialog is dismissed before the request starts, so a second tap on it
                    // cannot send the request twice.
                    sweetAlertDialog.dismissWithAnimation();
                    if (system) {
                        assignSystemTask(context);
                    }else {
                        assignTask(context);
                    }
                }
            });
            pDialog.show();
        } else {
            if (system) {
                assignSystemTask(context);
            }else {
                assignTask(context);
            }
        }
    }


    private void assignTask(final Context context){
        // Uses taskParam's game id and the id from setTaskId, which may be null if it was never
        // set. The enquene call below casts the context to UiActivity, and success casts it to
        // Activity, so the click context must be both.
        final AssignTaskAction assignTaskAction = new AssignTaskAction(taskParam.getGameId(), taskId);
        assignTaskAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    // The response body may be absent, so the steps below that dereference data
                    // check for null first.
                    PlayingGameData data = assignTaskAction.getData(PlayingGameData.class);
                    GameEvent gameEvent = new GameEvent(taskParam.getFriendProfile(), data, taskParam.getCid());
                    EventBus.getDefault().post(gameEvent);
                    // Clears the task model's entries for this getCid value once the assignment
                    // has succeeded.
                    ModelManager.getTaskModel().clear(taskParam.getCid());

                    if (taskParam.getFriendProfile() != null && data != null) {
                        // A game notification from my open id to the friend's is sent only when
                        // both the friend profile and the response data exist.
                        SendMessageImpl.getInstance().sendGameNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()),
                                String.valueOf(taskParam.getFriendProfile().openId), taskParam.getCid(), data.game, data.opValue);
                    }

                    EventBus.getDefault().post(new TaskLevelActivity.TaskSelectEvent());
                    // Only paid tasks broadcast the new balance taken from the response. After
                    // this the hosting activity is finished.
                    if (diamondCnt > 0 && data != null) {
                        AddedValueData addedValueData = new AddedValueData();
                        addedValueData.balance = data.balance;
                        EventBus.getDefault().post(addedValueData);
                    }

                    ((Activity) context).finish();
                }else {
                    // Among failures, only the INSUFFICIENT_ACCOUNT_BALANCE status gives feedback,
                    // a no-balance alert; other failures leave the screen unchanged.
                    if (action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
                        AlertManager.getInstance().createNoBalanceAlert(context);
                    }
                }
            }
        }).enquene((UiActivity) context);
    }

    /**
     * Sends the same request and handles failure the same way as assignTask. On success it differs
     * only in order: TaskSelectEvent is posted before the task model is cleared and the
     * notification is sent.
     */
    private void assignSystemTask(final Context context){
        final AssignTaskAction assignTaskAction = new AssignTaskAction(taskParam.getGameId(), taskId);
        assignTaskAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    PlayingGameData data = assignTaskAction.getData(PlayingGameData.class);
                    GameEvent gameEvent = new GameEvent(taskParam.getFriendProfile(), data, taskParam.getCid());
                    EventBus.getDefault().post(gameEvent);
                    EventBus.getDefault().post(new TaskLevelActivity.TaskSelectEvent());
                    ModelManager.getTaskModel().clear(taskParam.getCid());
                    if (data != null && taskParam.getFriendProfile() != null) {
                        SendMessageImpl.getInstance().sendGameNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()),
                                String.valueOf(taskParam.getFriendProfile().openId), taskParam.getCid(), data.game, data.opValue);
                    }
                    if (diamondCnt > 0 && data != null){
                        AddedValueData addedValueData = new AddedValueData();
                        addedValueData.balance = data.balance;
                        EventBus.getDefault().post(addedValueData);
                    }
                    ((Activity) context).finish();
                }else {
                    if (action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
                        AlertManager.getInstance().createNoBalanceAlert(context);
                    }
                }
            }
        }).enquene((UiActivity) context);
    }

}
