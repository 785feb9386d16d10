/*
 * Shows a full-screen dialog offering to start a conversation with another user, whose
 * UserProfileData arrives in the fragment arguments under "carryNew". onCreateView first sizes the
 * window, then fills in the avatar and description and wires the buttons. Confirm sends a
 * CreateAction for that user. On a successful reply with data, it adds the conversation to
 * ChatModel, opens the single chat page, publishes the new balance and dismisses. Close and cancel
 * just dismiss.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.im.CreateAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.remote.request.im.CreateRequest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

/**
 * 带新Fragment
 */
public class CarryNewFragment extends BaseDialogFragment implements View.OnClickListener{
    private   TextView descriptionTv;
    private   ImageView headIv;
    private  ImageView closeIv;
    private  Button confirmBtn;
    private   Button cancelBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carry_new,null);
        // Runs inside onCreateView, before the dialog is given its content view, which
        // requestWindowFeature needs.
        initWindow();
        initView(view);
        return view;
    }


    private void initView(View view) {
        UserProfileData data = (UserProfileData) getArguments().get("carryNew");
        // Without profile data the method returns before wiring any listener, so the dialog shows
        // the inflated layout with buttons that do nothing.
        if (data==null) return;
        descriptionTv = (TextView) view.findViewById(R.id.tv_carry_new_description);
        headIv = (ImageView) view.findViewById(R.id.iv_carry_new_head);
        closeIv = (ImageView) view.findViewById(R.id.iv_carry_new_close);
        confirmBtn = (Button) view.findViewById(R.id.btn_carry_new_confirm);
        // The profile rides on the confirm button's tag so onClick can read it back without a
        // field.
        confirmBtn.setTag(data);
        cancelBtn = (Button) view.findViewById(R.id.btn_carry_new_cancel);
        closeIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // This listener replaces the one set on closeIv just above, and both dismiss the dialog.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageLoaderUtils.displayImageView(headIv, data.getAvatar(), UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(200), 0,
                ImageLoaderUtils.ImageShape.circle);
        descriptionTv.setText("与"+data.getNickName()+"成为好友,即可获得系统所奖励的小花");
    }


    private void initWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics( dm );
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Width and height are set to the full display size in pixels, and the transparent
        // background set above leaves the layout to draw the visible area.
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_carry_new_close:
                dismiss();
                break;
            case R.id.btn_carry_new_cancel:
                dismiss();
                break;
            case R.id.btn_carry_new_confirm:
                UserProfileData data = (UserProfileData) v.getTag();
                // The open id is the user id prefixed with "10" and parsed as a long, so user id
                // 345 becomes "10345" and then 10345. A non-numeric id, or one too long for the
                // long range, makes parseLong throw here.
                String openId = "10"+data.getUserId();
                final CreateAction createAction = new CreateAction(Long.parseLong(openId), CreateRequest.ConversationCategory.dai_new);
                createAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        // A failed action, or a reply without ConversationProfileData, leaves the
                        // dialog open and changes nothing.
                        if(action.isSuccess()){
                            ConversationProfileData conversationProfileData = createAction.getData(ConversationProfileData.class);
                            if(conversationProfileData!=null){
                                ChatModel.getInstance().addConversationToList(conversationProfileData);
                                ChatParam param = new ChatParam();
                                // toUserId is null when the reply has no profile; otherwise it is
                                // the profile's openId as a string.
                                param.setToUserId(conversationProfileData.profile == null ? null : String.valueOf(conversationProfileData.profile.openId));
                                param.setConversationId(conversationProfileData.cid);
                                // The reply may arrive after the activity is gone or its state
                                // is saved, so the chat launch and the dismiss are guarded and the
                                // dismiss allows state loss. The balance update still runs.
                                if (getActivity()!=null){
                                    FlowController.launchPage(getActivity(), ActivityType.single_chat, param);
                                }
                                // The balance from the reply is both posted as an AddedValueData
                                // event for listeners and stored in the memory model.
                                AddedValueData changedDiamond = new AddedValueData();
                                changedDiamond.balance = conversationProfileData.balance;
                                EventBus.getDefault().post(changedDiamond);
                                ModelManager.getMemoryModel().setMyDiamond(conversationProfileData.balance);
                                if (getActivity()!=null){
                                    dismissAllowingStateLoss();
                                }
                            }

                        }
                    }
                }).enquene(null);
                break;
        }
    }
}
