/*
 * Waiting screen for a match queue. It loads the user's queue state, shows their position, and,
 * once the queue data holds a matcher, shows a card for that user which opens a chat. initView
 * starts the scale animation, requests QueueData, and schedules a one-shot Timer. Ten seconds
 * later the Timer sends message 1 to myHandler, which offers a leave dialog if the activity is
 * still alive. The queue type decides which jump and VIP controls are shown, and a JumpAction
 * result goes through the same updateQueueInfo path. queueData holds the latest response; the
 * matcher click reads it and onDestroy posts it on the EventBus.
 */
package com.evranor.icebreaker.view.hunt;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.im.QueryConversationProfileAction;
import com.evranor.icebreaker.remote.action.queue.JumpAction;
import com.evranor.icebreaker.remote.action.queue.QueueAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.queue.QueueData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.res.AnimationRes;

@EActivity(R.layout.activity_pair_wait)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class PairingActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(R.id.pair_scale_view)
    View scaleView;

    @ViewById(R.id.tv_pair_ranking)
    TextView pairRanking;

    @ViewById(R.id.tv_jump_the_queue_by_diamond)
    TextView jumpTheQueue;

    @ViewById(R.id.tv_buy_vip)
    TextView buyVip;

    @ViewById(R.id.vip_text)
    TextView vipText;

    @ViewById(R.id.iv_close)
    ImageView close;

    @AnimationRes(R.anim.hunt_anim_scale)
    Animation scaleAnim;

    @ViewById(R.id.pair_wave_text)
    TextView waveText;

    @ViewById(R.id.pair_progress_area)
    RelativeLayout progressArea;

    @ViewById(R.id.matcher_layout)
    View matcher_layout;

    @ViewById(R.id.matcher_icon)
    ImageView matcher_icon;

    @ViewById(R.id.matcher_grade)
    TextView matcher_grade;

    @ViewById(R.id.matcher_age)
    TextView matcher_age;

    @ViewById(R.id.matcher_name)
    TextView matcher_name;

    @ViewById(R.id.matcher_gender)
    ImageView matcher_gender;

    /**
     * Bound to the same id as pairRanking, so both fields refer to one view; updateQueueInfo
     * writes through this one.
     */
    @ViewById(R.id.tv_pair_ranking)
    TextView tv_pair_ranking;

    /**
     * Null until the first queue or jump response. "common" is the only value that allows a jump.
     */
    private String type;

    /**
     * The latest queue response. It stays null until one succeeds, which onDestroy checks.
     */
    public QueueData queueData;

    @AfterViews
    void initView() {
        jumpTheQueue.setOnClickListener(this);
        buyVip.setOnClickListener(this);
        close.setOnClickListener(this);
        scaleView.startAnimation(scaleAnim);
        getQueueData();

        // The Timer runs its task on its own thread, so the task only sends a Message. myHandler
        // was created with the activity on the main thread and shows the dialog there.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the timer thread after its single run.
                timer.cancel();
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        };
        //10000为10秒
        timer.schedule(timerTask, 10000);

    }


    private void jumpTheQueue() {
        // Before the queue response arrives, type is null, which is not "common", so this toast is
        // also shown in that case.
        if (!"common".equals(type)) {
            CustomedToast.info("您已经插过队了...");
        } else {

            // Remaining free jumps make the request free. For example, with a diamond price of 50
            // and 2 jumps left it sends JumpAction(0); with 0 left it sends JumpAction(50).
            int amount = ModelManager.getQueueModel().queryDiamond();
            int leftJump = ModelManager.getQueueModel().queryJumpLeftCnt();
            if (leftJump > 0) {
                amount = 0;
            }

            final JumpAction jumpQueueAction = new JumpAction(amount);
            jumpQueueAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    if (action.isSuccess()) {
                        QueueData data = jumpQueueAction.getData(QueueData.class);
                        if (data != null) {
                            updateQueueInfo(data);
                        }
                    } else if (action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
                        AlertManager.getInstance().createNoBalanceAlert(PairingActivity.this);
                    }
                }
            }).enquene(this);
        }
    }

    /**
     * 排队数据
     */
    private void getQueueData() {
        final QueueAction queueAction = new QueueAction();
        queueAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    QueueData data = queueAction.getData(QueueData.class);
                    if (data != null) {
                        // type is set before applyTypeViews because that method reads the field;
                        // updateQueueInfo sets it again from the same data.
                        type = data.type;
                        applyTypeViews();
                        updateQueueInfo(data);
                    }
                }
            }
        }).enquene(this);
    }

    /**
     * Three cases decide the controls: a non-common user, a common VIP user, and a common non-VIP
     * user. In the common cases the jump label is updated but not made visible here.
     */
    private void applyTypeViews() {
        if (!"common".equals(type)) {//插队用户
            buyVip.setVisibility(View.VISIBLE);
            vipText.setVisibility(View.VISIBLE);
            jumpTheQueue.setVisibility(View.VISIBLE);
        } else {
            // For common users, VIP status decides whether the buy-VIP prompt shows. Remaining
            // free jumps decide between the free label and the diamond price label.
            boolean isVip = ModelManager.getMemoryModel().isVip();
            if (isVip) {
                buyVip.setVisibility(View.GONE);
                vipText.setVisibility(View.GONE);
                int leftJump = ModelManager.getQueueModel().queryJumpLeftCnt();
                if (leftJump > 0) {
                    jumpTheQueue.setText("VIP免费插队2次");
                } else {
                    jumpTheQueue.setText(ModelManager.getQueueModel().queryDiamond() + "钻石插队");
                }
            } else {
                buyVip.setVisibility(View.VISIBLE);
                vipText.setVisibility(View.VISIBLE);
                jumpTheQueue.setText(ModelManager.getQueueModel().queryDiamond() + "钻石插队");
            }
        }
    }

    private void updateQueueInfo(QueueData data) {
        this.queueData = data;
        this.type = data.type;
        // A position of 0 leaves the wave text as it was.
        if (data.myPosition.intValue() != 0) {
            String preSearchText = "当前处于\n第 ";
            Integer page = data.myPosition;
            // num is the digit count of the position, so only the number gets the pair_num style.
            // With position 12 the prefix is 7 characters, so the span covers characters 7 to 9,
            // the "12".
            int num = page.toString().length();
            String searchCnt = preSearchText + page + " 位";
            SpannableString msp = new SpannableString(searchCnt);
            msp.setSpan(new TextAppearanceSpan(this, R.style.pair_num), preSearchText.length(), preSearchText.length() + num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            waveText.setText(msp, TextView.BufferType.SPANNABLE);
        }
        // The card is hidden first, so a response without a matcher hides a card shown by an
        // earlier one.
        matcher_layout.setVisibility(View.GONE);
        if (data.matcher != null) {
            tv_pair_ranking.setText("恭喜，配对到了 " + data.matcher.getNickName());
            ImageLoaderUtils.displayImageView(matcher_icon, data.matcher.getAvatar(),
                    UiUtil.dip2Pixel(56), UiUtil.dip2Pixel(56), 4, ImageLoaderUtils.ImageShape.boundedRectangle);
            // An age of zero or less is shown as unknown; a null level is shown below as Lv0.
            matcher_age.setText(data.matcher.age <= 0 ? "未知" : data.matcher.age + "岁");
            matcher_grade.setText("Lv" + (data.matcher.myLevel == null ? 0 : data.matcher.myLevel));
            matcher_name.setText(data.matcher.getNickName());
            // Only the exact UserProfileData.Male value gets the male icon; a null, empty or other
            // sex value gets the female icon.
            if (!StringUtil.isEmpty(data.matcher.sex) && UserProfileData.Male.equals(data.matcher.sex)) {
                matcher_gender.setImageResource(R.drawable.gender_male);
            } else {
                matcher_gender.setImageResource(R.drawable.gender_female);
            }
            matcher_layout.setVisibility(View.VISIBLE);
            // The listener is attached only when a matcher exists, and queueData was just set to
            // this same data, so the click can read queueData.matcher.
            matcher_layout.setOnClickListener(matcherListener);
        }
        // Position 1 hides the jump and VIP controls. This runs after the type-based visibility
        // set on the queue response and overrides it.
        if (null != queueData && null != queueData.myPosition && queueData.myPosition.equals(1)) {
            buyVip.setVisibility(View.GONE);
            vipText.setVisibility(View.GONE);
            jumpTheQueue.setVisibility(View.GONE);
        }
    }

    @Override
    public ActivityType getType() {
        return ActivityType.pairing;
    }

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A destroyed activity gets no dialog, which covers the user leaving within
                    // the ten seconds.
                    if (PairingActivity.this != null && !PairingActivity.this.beDestroyed()) {
                        showFinishDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_buy_vip:
                FlowController.launchPage(this, ActivityType.vip, null);
                break;
            case R.id.tv_jump_the_queue_by_diamond:
                jumpTheQueue();
                break;
            default:
                break;
        }

    }

    public void showFinishDialog() {
        // The dialog can be cancelled; only the confirm button has a listener set here.
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, 4);
        pDialog.setTitleText("小提示");
        pDialog.setContentText("你可以离开该页面继续排队哦，只有退出撩聊超过20分钟才会解除排队状态\n");
        pDialog.setCancelable(true);
        pDialog.setConfirmText("选择离开");
        pDialog.setCancelText("我再看看");
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Confirm closes the dialog and the activity; the queue itself is not changed by
                // this screen.
                pDialog.dismiss();
                PairingActivity.this.finish();
            }
        });
        pDialog.show();
    }

    View.OnClickListener matcherListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The matcher's user id is converted through a String into an Integer; for example 42
            // becomes "42" and then 42.
            final QueryConversationProfileAction queryConversationProfileAction = new QueryConversationProfileAction(Integer.valueOf(Integer.parseInt(String.valueOf(queueData.matcher.getUserId()))));
            queryConversationProfileAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    if (action.isSuccess()) {
                        ConversationProfileData profile = queryConversationProfileAction.getData(ConversationProfileData.class);
                        // 更新会话profile
                        ChatModel.getInstance().addConversationToList(profile);
                        ChatParam param = new ChatParam();
                        // The chat peer is the profile's openId, or null when the response has no
                        // profile; cid becomes the conversation id.
                        param.setToUserId(profile.profile == null ? null : String.valueOf(profile.profile.openId));
                        param.setConversationId(profile.cid);
                        FlowController.launchPage(PairingActivity.this, ActivityType.single_chat, param);
                    }
                }
            }).enquene(PairingActivity.this);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last queue state is posted only if at least one response succeeded, so QueueData
        // subscribers receive it after this screen closes.
        if (queueData != null) {
            EventBus.getDefault().post(queueData);
        }
    }


}
