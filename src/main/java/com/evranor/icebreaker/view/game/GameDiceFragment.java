/*
 * Runs a one-die roll dialog. A tap on the die starts a four-frame spin on a main-thread Handler,
 * and a delayed stop lands the die on a random face. Half a second later the face number goes out
 * through setSelectResult under the "GAME_SZ" type and the dialog closes itself. The click
 * handler, the three runnables and onDestroyView all run on one thread and share the flags rolling
 * and stopRotate and the counters actionIndex and selectIndex, so no locking is involved.
 */
package com.evranor.icebreaker.view.game;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.view.base.ActivityType;

import java.util.Random;

public class GameDiceFragment extends GameDlgBaseFragment {

    private ImageView diceIcon;
    private View guideBtn;
    private Handler handler;
    int[] iconDb = new int[]{R.drawable.dt_dice_1, R.drawable.dt_dice_2, R.drawable.dt_dice_3,
            R.drawable.dt_dice_4, R.drawable.dt_dice_5, R.drawable.dt_dice_6};
    /**
     * Zero-based while the face is being picked, then incremented so the reported value is 1 to 6,
     * the range GameResultIcon keys on.
     */
    private int selectIndex = 0;//骰子点数
    int[] iconActionDb = new int[]{R.drawable.dt_dice_action_0, R.drawable.dt_dice_action_1, R.drawable.dt_dice_action_2,
            R.drawable.dt_dice_action_3};
    private boolean stopRotate = false;
    /**
     * Set on the first tap and cleared only in onDestroyView, so each dialog rolls at most once
     * and later taps are ignored.
     */
    private boolean rolling = false;
    private int actionIndex = 0;//帧动画的点数


    public GameDiceFragment() {
        super("GAME_SZ");
    }

    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopRotate) {//停止转动
                // nextInt(6) gives 0 to 5, which indexes iconDb directly, and the increment
                // afterwards turns it into the 1-based face; e.g. 2 shows dt_dice_3 and is
                // reported as "3".
                Random r = new Random(System.currentTimeMillis());
                selectIndex = r.nextInt(iconDb.length);
                diceIcon.setImageResource(iconDb[selectIndex]);
                selectIndex++;
                handler.postDelayed(dismissRunnable, 500);
            } else {//转动中播放帧动画
                // Advances before drawing and wraps at 4, so the frames run 1, 2, 3, 0, 1 and so
                // on after the click has already shown frame 0; each frame reschedules itself 35
                // ms later until stopRotate is set.
                actionIndex++;
                if (actionIndex >= iconActionDb.length) {
                    actionIndex = 0;
                }
                diceIcon.setImageResource(iconActionDb[actionIndex]);
                handler.postDelayed(rotateRunnable, 35);
            }
        }
    };

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Prefixing an empty string turns the int into its decimal text.
            setSelectResult("" + selectIndex);
            // Allows the dismiss even if the hosting activity has already saved its state, which a
            // delayed callback can run into.
            GameDiceFragment.this.dismissAllowingStateLoss();
        }
    };
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopRotate = true;
        }
    };

    @Nullable
    @Override
    protected View initCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_dice_layout, container, false);
        diceIcon = (ImageView) view.findViewById(R.id.game_dice_icon);
        handler = new Handler();
        diceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rolling) {
                    return;
                }
                rolling = true;
                actionIndex = 0;
                selectIndex = 0;
                diceIcon.setImageResource(iconActionDb[actionIndex]);
                // Posting before stopRotate is cleared still works, because the runnable cannot
                // run until this click handler returns on the same thread. The stop is scheduled
                // 1.5 s out, so the spin lasts about that long plus one frame.
                handler.postDelayed(rotateRunnable, 20);
                stopRotate = false;
                handler.postDelayed(stopRunnable, 1500);

            }
        });
        guideBtn = view.findViewById(R.id.game_dice_guide_icon);
        guideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowController.launchPage(getActivity(), ActivityType.game_rule, null);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Drops every pending spin, stop and dismiss runnable, so none of them touches the die
            // image or calls back after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
        rolling = false;
        super.onDestroyView();
    }
}
