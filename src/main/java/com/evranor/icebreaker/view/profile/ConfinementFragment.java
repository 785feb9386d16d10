/*
 * Shows a full-screen dialog for a confined account and counts its remaining time down to zero.
 * The remaining milliseconds, the reason and the diamond price come from the arguments. A Handler
 * loop ticks once a second, takes 1000 ms off per tick and dismisses the dialog when the time runs
 * out. The back key needs two presses within two seconds and then sends the whole task to the
 * background. The unlock button spends diamonds through UnlockAction and closes the dialog on
 * success.
 */
package com.evranor.icebreaker.view.profile;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.remote.action.user.UnlockAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 封禁界面
 *
 */
public class ConfinementFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView confinement_reason;

    private TextView confinement_time;

    private TextView tv_unlock;

    private TextView switch_user;

    private long time;  //封号时间

    private String reason;   //封号原因

    private int diamond;    //封号解锁所需钻石

    /**
     * Static, so every instance of this fragment shares the armed state. The key listener sets it
     * and Timer tasks clear it on the Timer's thread; onDestroy resets it.
     */
    private static Boolean isExit = false;
    /**
     * Timer.schedule throws if the same TimerTask is scheduled twice, so the key listener schedules
     * a fresh task each time. hasTask is set once the field's task has run.
     */
    private static Boolean hasTask = false;
    Timer tExit = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            isExit = false; // 取消退出
            hasTask = true;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confinement,container);
        // Each argument must be present with the boxed type shown (a Long for time, an Integer for
        // diamond), because unboxing a missing entry throws a NullPointerException.
        time = (long) getArguments().get("time");
        reason = (String) getArguments().get("reason");
        diamond = (int) getArguments().get("diamond");
        initWindow();
        // initView has to run before initData, which writes into the TextViews found here.
        initView(view);
        initData();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a back press arms or acts. The listener returns true for every event, so
                // all keys are swallowed and back never cancels the dialog.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                    if(!isExit){
                        isExit = true; // 准备退出
                        Toast.makeText(getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                isExit = false; // 取消退出
                            }
                        };
                        // After 2000 ms the task clears isExit. A second press inside that window
                        // takes the else branch and moves the activity's task to the back instead
                        // of closing the dialog.
                        tExit.schedule(task, 2000);
                    }else{
                        getActivity().moveTaskToBack(true);
                    }
                }
                return true;
            }
        });
        return view;
    }

    /**
     * Removes the title bar and makes the window background transparent so only the layout shows.
     * Sizes the window to the host activity's display width and height, anchored at the top.
     */
    private void initWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.gravity = Gravity.TOP;
        getDialog().getWindow().setAttributes(params);
    }

    private void initData() {
        confinement_reason.setText("由于你"+reason+"被撩聊关禁闭了");
        tv_unlock.setText(diamond+"钻石保释");

        // The first tick comes a second later and subtracts 1000 before drawing. With time = 3000
        // the texts are 00：00：02, 00：00：01 and 00：00：00, and the third tick dismisses.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }

    private void initView(View view) {
        confinement_reason = (TextView) view.findViewById(R.id.confinement_reason);
        confinement_time = (TextView) view.findViewById(R.id.confinement_time);
        tv_unlock = (TextView) view.findViewById(R.id.tv_unlock);
        switch_user = (TextView) view.findViewById(R.id.switch_user);
        tv_unlock.setOnClickListener(this);
        switch_user.setOnClickListener(this);
    }

    /**
     * Message 1 reposts itself only while time is positive, so at most one tick is pending.
     * onDestroyView removes it so no tick touches the views after they are gone.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    time = time - 1000;
                    confinement_time.setText(showTime(time));
                    if(time > 0){
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    }else{
                        dismiss();  //封禁时间到达关闭窗口
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Divides a millisecond count into days, hours, minutes and seconds and zero-pads each of the
     * last three when it is below 10. For l = 3,725,000 that gives day 0, hour 1, minute 2, second
     * 5, shown as 01：02：05. A count of a day or more returns only the day count.
     */
    public String showTime(long l) {
        int sec = 0;
        int min = 0;
        int hour = 0;
        int day = 0;
        try {
            day = (int) (l / (24 * 60 * 60 * 1000));
            hour = (int) ((l - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000));
            min = (int) ((l - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000));
            sec = (int) ((l - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000);
            if (day > 0) {
                return "大于" + day + "天";
            }
            if (hour >= 10 && min < 10 && sec < 10) {
                return hour + "：0" + min + "：0" + sec;
            } else if (hour >= 10 && min >= 10 && sec < 10) {
                return hour + "：" + min + "：0" + sec;
            } else if (hour >= 10 && min >= 10 && sec >= 10) {
                return hour + "：" + min + "：" + sec;
            } else if (hour >= 10 && min < 10 && sec >= 10) {
                return hour + "：0" + min + "：" + sec;
            } else if (hour < 10 && min < 10 && sec < 10) {
                return "0" + hour + "：0" + min + "：0" + sec;
            } else if (hour < 10 && min >= 10 && sec < 10) {
                return "0" + hour + "：" + min + "：0" + sec;
            } else if (hour < 10 && min >= 10 && sec >= 10) {
                return "0" + hour + "：" + min + "：" + sec;
            } else if (hour < 10 && min < 10 && sec >= 10) {
                return "0" + hour + "：0" + min + "：" + sec;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    public void onDestroyView() {
        handler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels the Timer so no pending task runs after the fragment is gone. Also clears the
        // shared flag, so the next instance again needs two back presses.
        tExit.cancel();
        isExit = false;
        super.onDestroy();
    }

    /**
     * The unlock request is enqueued with the host activity cast to UiActivity, so the fragment
     * must be shown from such an activity. On success any returned AddedValueData is posted on the
     * default EventBus before dismissing. Only the INSUFFICIENT_ACCOUNT_BALANCE failure shows an
     * alert. Switching user does not dismiss the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unlock:    //缴一定钻石保释
                UnlockAction unlockAction = new UnlockAction();
                    unlockAction.setCallback(new BaseAction.Callback() {
                        @Override
                        public void onReturn(BaseAction action) {
                            if (action.isSuccess()) {
                                CustomedToast.info("解锁成功");
                                AddedValueData addedValueData = (AddedValueData) unlockAction.getData(AddedValueData.class);
                                    if(addedValueData!=null){
                                        EventBus.getDefault().post(addedValueData);
                                    }
                                dismiss();
                            } else {
                                if (action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
                                    AlertManager.getInstance().createUnlockNoBalanceAlert(getContext());
                                }
                            }
                        }
                    }).enquene((UiActivity) getActivity());
                break;
            case R.id.switch_user:  //切换用户
                FlowController.launchPage(getContext(), ActivityType.index,null);
                break;
        }
    }
}
