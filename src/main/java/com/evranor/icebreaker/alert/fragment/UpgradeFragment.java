/*
 * Shows a transparent level-up dialog filled from the ExpLevelData passed to the static factory.
 * The data lives in a static field, not in the arguments, so every instance shares whatever the
 * latest newInstanceFrgmt call supplied. onCreateView binds the views and calls initView. initView
 * writes the new level and its name, then shows or hides three rows: two ratio changes and a list
 * of privilege titles. The button sends a read-upgrade-info request. On success with an attached
 * activity it opens the grade page, and it closes the dialog unless the reply arrives while the
 * fragment is detached.
 */
package com.evranor.icebreaker.alert.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.remote.action.level.ReadUpgradeInfoAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.level.ExpLevelData;
import com.evranor.icebreaker.remote.data.level.PrivilegeData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseDialogFragment;

public class UpgradeFragment extends BaseDialogFragment implements View.OnClickListener{

    private ImageView icon;

    private TextView btn;

    private View upgrade_tx_ll;
    private View upgrade_fl_ll;
    private View upgrade_tq_ll;

    private TextView upgrade_fl;
    private TextView upgrade_tx;
    private TextView upgrade_tq;

    private TextView user_update_level;
    private TextView tv_curLevelName;

    /**
     * Static, so it outlives any single instance within the process, and each factory call
     * replaces it.
     */
    private static ExpLevelData expLevelData;

    public static UpgradeFragment newInstanceFrgmt(ExpLevelData data) {
        UpgradeFragment frgmt = new UpgradeFragment();

        // The bundle stays empty; the level data travels only through the static field.
        Bundle bundle = new Bundle();

        //将数据传入Fragment中
        expLevelData = data;

        frgmt.setArguments(bundle);
        return  frgmt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除标题栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置背景透明
        View self = inflater.inflate(R.layout.upgrade_layout, container, false);

        icon = (ImageView) self.findViewById(R.id.upgrade_icon);
        btn = (TextView) self.findViewById(R.id.upgrade_btn);

        upgrade_tx_ll = self.findViewById(R.id.upgrade_tx_ll);
        upgrade_fl_ll = self.findViewById(R.id.upgrade_fl_ll);
        upgrade_tq_ll = self.findViewById(R.id.upgrade_tq_ll);

        upgrade_tx = (TextView) self.findViewById(R.id.upgrade_tx);
        upgrade_fl = (TextView) self.findViewById(R.id.upgrade_fl);
        upgrade_tq = (TextView) self.findViewById(R.id.upgrade_tq);
        user_update_level = (TextView) self.findViewById(R.id.user_update_level);
        tv_curLevelName = (TextView) self.findViewById(R.id.tv_curLevelName);

        btn.setOnClickListener(this);

        initView();

        return self;
    }

    private void initView(){

        // With no data, every view keeps its layout default.
        if(expLevelData != null){

            user_update_level.setText(expLevelData.upgrade.curLevel + "");
            tv_curLevelName.setText(expLevelData.upgrade.curLevelName);

            // The row is shown only when both ratios are present and differ; for example, 5 and 8
            // produce "5% --> 8%". When either is missing, the row is hidden.
            if (expLevelData.upgrade.flRatio1 != null && expLevelData.upgrade.flRatio2 != null) {

                if(expLevelData.upgrade.flRatio1 == expLevelData.upgrade.flRatio2 ){
                    upgrade_fl_ll.setVisibility(View.GONE);

                }else{
                    upgrade_fl_ll.setVisibility(View.VISIBLE);

                    StringBuffer fl = new StringBuffer();
                    fl.append(expLevelData.upgrade.flRatio1 + "%").append(" --> ").append(expLevelData.upgrade.flRatio2 + "%");

                    upgrade_fl.setText(fl.toString());
                }
            }else
            {
                upgrade_fl_ll.setVisibility(View.GONE);
            }

            // The tx row follows the same rule: it is hidden when either ratio is missing or the
            // two are equal.
            if (expLevelData.upgrade.txRatio1 != null && expLevelData.upgrade.txRatio2 != null) {

                if(expLevelData.upgrade.txRatio1 == expLevelData.upgrade.txRatio2 ){
                    upgrade_tx_ll.setVisibility(View.GONE);

                }else{
                    upgrade_tx_ll.setVisibility(View.VISIBLE);

                    StringBuffer tx = new StringBuffer();
                    tx.append(expLevelData.upgrade.txRatio1 + "%").append(" --> ").append(expLevelData.upgrade.txRatio2 + "%");
                    upgrade_tx.setText(tx.toString());
                }
            }else {
                upgrade_tx_ll.setVisibility(View.GONE);
            }

            // An empty or null privilege list hides the row.
            if (expLevelData.upgrade.privilege != null && expLevelData.upgrade.privilege.size() >0){
                StringBuffer tq = new StringBuffer();
                // start is true only until the first title is appended, which keeps a newline from
                // appearing before it; titles A and B become A, a newline, then B.
                boolean start = true;
                for (PrivilegeData  n : expLevelData.upgrade.privilege){
                    if (!start) {
                        tq.append("\n");
                    }
                    tq.append(n.title);
                    start = false;
                }

                upgrade_tq_ll.setVisibility(View.VISIBLE);
                upgrade_tq.setText(tq.toString());
            }else {
                upgrade_tq_ll.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.upgrade_btn:
                // The request is sent whether or not data was present, and the dialog stays open
                // until the reply arrives.
                final ReadUpgradeInfoAction action = new ReadUpgradeInfoAction();

                action.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction act) {
                        if (act.isSuccess()){
                            // The fragment may be detached when the reply arrives; returning here
                            // skips both the launch and the dismiss.
                            if (getActivity() == null) {
                                return;
                            }

                            FlowController.launchPage(getActivity(), ActivityType.grade, null);
                        }

                        // Also reached on failure, so a failed request still closes the dialog.
                        dismissAllowingStateLoss();

                    }
                }).enquene(null);

                break;
        }
    }


}
