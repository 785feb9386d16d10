/*
 * Shows a full-screen dialog where the user enters a number of flowers and confirms a
 * WaitJumpAction with that amount. On success the reply updates the diamond balance. When the
 * server status is INSUFFICIENT_ACCOUNT_BALANCE it shows a toast instead. Most replies dismiss the
 * dialog. When the fragment is destroyed, an attached CutQueue listener is notified.
 */
package com.evranor.icebreaker.view.hunt;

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
import android.widget.Button;
import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.queue.WaitJumpAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

/**
 * 插队的dialogfragment
 */
public class CutQueueFragment extends BaseDialogFragment {

    private Button confirmBtn;
    private EditText flowerCount;
    private CutQueue cutQueue;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cut_queue,null);
        initWindow();
        initView(view);
        return view;
    }

    private void initView(View view) {
        flowerCount = (EditText) view.findViewById(R.id.editText_cut_queue_flower_count);
        confirmBtn = (Button) view.findViewById(R.id.btn_cut_queue_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = flowerCount.getText().toString();
                // Empty input is refused with a prompt, and text that is not a number or is
                // outside the int range makes parseInt throw.
                if (StringUtil.isEmpty(count)) {
                    CustomedToast.info("请输入小花数量");
                    return;
                } else {
                    int con = Integer.parseInt(count);
                    // Only exactly zero is refused here; any other parsed value is sent as the
                    // jump amount.
                    if (con == 0) {
                        CustomedToast.info("这么小气的话,你还是别插队了~");
                        return;
                    }
                    WaitJumpAction jumpAction = new WaitJumpAction(con);
                    jumpAction.setCallback(new BaseAction.Callback() {
                        @Override
                        public void onReturn(BaseAction action) {
                            if (action.isSuccess()){
                                // A successful reply without a balance body returns before
                                // dismiss, so the dialog stays open.
                                BalanceBean balance = (BalanceBean) action.getData(BalanceBean.class);
                                if (balance==null){
                                    return;
                                }
                                // The new balance is published as an AddedValueData event and
                                // stored in the memory model, the same two steps CarryNewFragment
                                // takes.
                                AddedValueData changedDiamond = new AddedValueData();
                                changedDiamond.balance = balance.balance;
                                EventBus.getDefault().post(changedDiamond);
                                ModelManager.getMemoryModel().setMyDiamond(balance.balance);
                            }else{
                                // The status is read from the data wrapper when there is one, and
                                // other failure statuses dismiss without a message.
                                String status = action.getDataWrapper() != null ? action.getDataWrapper().status : null;
                                if("INSUFFICIENT_ACCOUNT_BALANCE".equals(status)){
                                    CustomedToast.info("账户余额不足");
                                }
                            }
                            dismiss();
                        }
                    }).enquene(null);
                }
            }
        });
    }

    private void initWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the same window setup as CarryNewFragment: no title, a transparent background, the
        // full display size and centred gravity.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics( dm );
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);

    }

    /**
     * Should be called before the fragment is destroyed; onDestroy calls the listener only if one
     * has been set.
     */
    public void setCutQueueListener(CutQueue cutQueue){
        this.cutQueue = cutQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires on every destroy when a listener is set, whether or not a jump request was sent or succeeded.
        if (cutQueue != null) {
            cutQueue.cutQueue();
        }
    }

    /**
     * Target type for the reply body; only its balance field is read.
     */
    class BalanceBean {
        public int balance;
    }

    public interface CutQueue{
        void cutQueue();
    }

}
