/*
 * Lets the invitee bet on big or small. Tapping the first image selects big (7), tapping the
 * second selects small (0), and tapping the current choice again clears it. The confirm button
 * sends the choice through setSelectResult under the "GAME_SZ" type and then closes the dialog.
 */
package com.evranor.icebreaker.view.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.view.base.ActivityType;

/**
 * 被邀请者的大小骰子
 */
public class GameDiceInviteeFragment extends GameDlgBaseFragment {
    private ImageView dice1, dice2;
    private View btn, guideBtn;
    /**
     * -1 means nothing is picked; 0 and 7 are the values GameResultIcon turns into the small and
     * big result images.
     */
    private int seletItem = -1;

    public GameDiceInviteeFragment() {
        super("GAME_SZ");
    }

    @Nullable
    @Override
    public View initCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_dice_invitee_layout, container, false);
        dice1 = (ImageView) view.findViewById(R.id.game_dice_invitee_1);
        dice2 = (ImageView) view.findViewById(R.id.game_dice_invitee_2);
        btn = view.findViewById(R.id.game_dice_invitee_sure_btn);

        dice1.setOnClickListener(clickListener);
        dice2.setOnClickListener(clickListener);
        btn.setOnClickListener(clickListener);
        // Disabled until the first tap on either image.
        btn.setEnabled(false);

        guideBtn = view.findViewById(R.id.game_dice_invitee_guide_icon);
        guideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowController.launchPage(getActivity(), ActivityType.game_rule, null);
            }
        });
        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.game_dice_invitee_1: {
                    // A second tap on big deselects it; otherwise big is chosen and the small
                    // image is switched off, so only one side shows as on.
                    if (seletItem == 7) {
                        dice1.setImageResource(R.drawable.big_off);
                        seletItem = -1;
                    } else {
                        dice1.setImageResource(R.drawable.big_on);
                        dice2.setImageResource(R.drawable.small_off);
                        seletItem = 7;
                    }
                    // Enabled after any tap, including one that just cleared the choice, so
                    // confirm can be pressed with seletItem back at -1.
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.purple_sel_circle_bg);
                }
                break;
                case R.id.game_dice_invitee_2: {
                    if (seletItem == 0) {
                        dice2.setImageResource(R.drawable.small_off);
                        seletItem = -1;
                    } else {
                        dice2.setImageResource(R.drawable.small_on);
                        dice1.setImageResource(R.drawable.big_off);
                        seletItem = 0;
                    }
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.purple_sel_circle_bg);
                }
                break;
                case R.id.game_dice_invitee_sure_btn: {
                    // Sends nothing when no side is chosen, but the dialog is dismissed in both
                    // cases.
                    if (seletItem >= 0) {
                        setSelectResult("" + seletItem);
                    }
                    dismiss();
                }
                break;
            }
        }
    };

}
