/*
 * Shows a full-screen, untitled dialog with three tappable controls, each reporting a fixed string
 * tag to one listener through tickleByDiamond. The caller supplies the listener and a diamond
 * count through setTickleListener. onCreateView then sizes the window in initWindow and wires the
 * views in initView, where the count is written into a label. Taps are ignored while no listener
 * is set.
 */
package com.evranor.icebreaker.view.profile;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.BaseDialogFragment;

public class TickleFragment extends BaseDialogFragment{

    /**
     * Single callback for all three controls; the argument is "tickleByInvite", "tickleByDiamond"
     * or "becomeVIP", depending on which view was tapped.
     */
    public interface TickleListener {

        void tickleByDiamond(String type);
    }

    private TickleListener tickleListener;

    private ImageView inviteIv;

    private ImageView diamondTickleIv;

    private TextView becomeVIPTv;

    private TextView tickleDiamondCountTv;

    /**
     * Read only once, in initView, for the label, so a value set after the view is created is not
     * shown.
     */
    private int tickleDiamond;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickle, null);
        // requestWindowFeature must be called before the dialog gets its content, which is why the
        // window is set up here, before the view is returned.
        initWindow();
        initView(view);
        return view;
    }

    private void initView(View view) {
        inviteIv = (ImageView) view.findViewById(R.id.tickle_invite_iv);
        diamondTickleIv = (ImageView) view.findViewById(R.id.tickle_right_now_iv);
        becomeVIPTv = (TextView) view.findViewById(R.id.tv_become_vip);
        tickleDiamondCountTv = (TextView) view.findViewById(R.id.tv_tickle_diamond_count);
        // Appends the count in parentheses to the fixed prefix; for example, a count of 20 ends
        // the text with "(20钻)".
        tickleDiamondCountTv.setText("马上撩" + "(" + tickleDiamond + "钻)");
        inviteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tickleListener != null) {
                    tickleListener.tickleByDiamond("tickleByInvite");
                }
            }
        });

        diamondTickleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tickleListener != null) {
                    tickleListener.tickleByDiamond("tickleByDiamond");
                }
            }
        });

        becomeVIPTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tickleListener != null) {
                    tickleListener.tickleByDiamond("becomeVIP");
                }
            }
        });
    }

    /**
     * Call before the dialog is shown, because the count is used when the view is built. The
     * listener is read only at tap time, so replacing it later still takes effect.
     */
    public void setTickleListener(TickleListener tickleListener, int tickleDiamondCount) {
        this.tickleListener = tickleListener;
        this.tickleDiamond = tickleDiamondCount;
    }

    private void initWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE );
        // Color 0 is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Width and height come from the activity's display metrics, so the dialog covers the full
        // screen size.
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
    }
}
