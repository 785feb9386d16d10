/*
 * Offers three hand choices for the "GAME_JDSTB" game. Tapping one shows its selected overlay,
 * hides the other two and records 1, 2 or 3. The confirm button, enabled by the first pick, sends
 * that number through setSelectResult and closes the dialog. The number is the same one
 * GameResultIcon appends to "GAME_JDSTB" to find finger1 to finger3.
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

public class GameFingerFragment extends GameDlgBaseFragment {

    /**
     * The plain images take the taps; the _sel images are overlays that only mark which one is
     * chosen.
     */
    private ImageView figer1, figer2, figer3, figer1_sel, figer2_sel, figer3_sel;
    private View btn;
    private View guideBtn;
    /**
     * -1 until a choice is made, then 1 to 3 for the first, second or third image.
     */
    private int seletItem = -1;

    public GameFingerFragment() {
        super("GAME_JDSTB");
    }


    @Nullable
    @Override
    public View initCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_finger_layout, container, false);
        figer1 = (ImageView) view.findViewById(R.id.game_finger_1);
        figer2 = (ImageView) view.findViewById(R.id.game_finger_2);
        figer3 = (ImageView) view.findViewById(R.id.game_finger_3);
        figer1_sel = (ImageView) view.findViewById(R.id.game_finger_1_selected);
        figer2_sel = (ImageView) view.findViewById(R.id.game_finger_2_selected);
        figer3_sel = (ImageView) view.findViewById(R.id.game_finger_3_selected);


        btn = view.findViewById(R.id.game_finger_sure_btn);

        figer1.setOnClickListener(clickListener);
        figer2.setOnClickListener(clickListener);
        figer3.setOnClickListener(clickListener);
        btn.setOnClickListener(clickListener);
        // Stays disabled until one of the three images is tapped.
        btn.setEnabled(false);
        guideBtn = view.findViewById(R.id.game_finger_guide_icon);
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
                // Exactly one overlay is visible after any tap, and tapping the chosen image again
                // changes nothing, since this dialog has no deselect.
                case R.id.game_finger_1: {
                    figer1_sel.setVisibility(View.VISIBLE);
                    figer2_sel.setVisibility(View.GONE);
                    figer3_sel.setVisibility(View.GONE);
                    seletItem = 1;
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.purple_sel_circle_bg);

                }
                break;
                case R.id.game_finger_2: {
                    figer1_sel.setVisibility(View.GONE);
                    figer2_sel.setVisibility(View.VISIBLE);
                    figer3_sel.setVisibility(View.GONE);
                    seletItem = 2;
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.purple_sel_circle_bg);

                }
                break;
                case R.id.game_finger_3: {
                    figer1_sel.setVisibility(View.GONE);
                    figer2_sel.setVisibility(View.GONE);
                    figer3_sel.setVisibility(View.VISIBLE);
                    seletItem = 3;
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.purple_sel_circle_bg);
                }
                break;
                case R.id.game_finger_sure_btn: {
                    // Guards the -1 case; dismiss runs whether or not a result was sent.
                    if (seletItem > 0) {
                        setSelectResult("" + seletItem);
                    }
                    dismiss();

                }
                break;
            }
        }
    };

}
