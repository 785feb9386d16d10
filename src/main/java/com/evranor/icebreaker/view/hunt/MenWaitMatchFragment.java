/*
 * Dialog fragment that announces a finished match and lets the user go straight to a single chat
 * with the matched user. The WaitMatchData comes from the fragment arguments under the key
 * "waitMatchData". initView shows the user's avatar and nickname and stores the data as the
 * confirm button's tag so onClick can read it back. initWindow runs before initView and stretches
 * the dialog window to the full display with a transparent background.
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
import com.evranor.icebreaker.remote.data.queue.WaitMatchData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

public class MenWaitMatchFragment extends BaseDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_men_wait_list_match, null);
        // requestWindowFeature must run before the dialog's content is set, which DialogFragment
        // does only after onCreateView returns, so the window setup belongs here.
        initWindow();
        initView(view);

        return view;
    }

    private ImageView headIv;
    private TextView descriptionTv;
    private ImageView closeIv;
    private Button confirmBtn;
    private Button cancelBtn;

    private void initView(View view){
        // The arguments, the data and its profile are all used without null checks below, so
        // callers must supply a WaitMatchData with a profile.
        WaitMatchData data = (WaitMatchData) getArguments().get("waitMatchData");

        headIv = (ImageView) view.findViewById(R.id.iv_wait_list_match_head);
        descriptionTv = (TextView) view.findViewById(R.id.tv_wait_list_match_description);
        closeIv = (ImageView) view.findViewById(R.id.iv_wait_list_match_close);
        confirmBtn = (Button) view.findViewById(R.id.btn_wait_list_match_confirm);
        cancelBtn = (Button) view.findViewById(R.id.btn_wait_list_match_cancel);
        // The tag carries the match data to onClick, where the confirm branch reads it back.
        confirmBtn.setTag(data);
        //事件
        closeIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // The avatar is requested as a 200 dp circle, with 0 passed for the extra size value.
        ImageLoaderUtils.displayImageView(headIv,
                data.profile.getAvatar(), UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(200),
                0, ImageLoaderUtils.ImageShape.circle);
        descriptionTv.setText("恭喜你!成功匹配到"+data.profile.getNickName()+",赶紧开始你的套路吧!");
    }



    private void initWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The metrics come from the host activity's default display, so width and height become
        // the full screen size in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The close icon and the cancel button share one branch and only dismiss.
            case R.id.iv_wait_list_match_close:
            case R.id.btn_wait_list_match_cancel:
                dismiss();
                break;
            case R.id.btn_wait_list_match_confirm:
                WaitMatchData data = (WaitMatchData) v.getTag();
                // Without tagged data the confirm click does nothing and the dialog stays open.
                if(null != data){
                    ChatParam param = new ChatParam();
                    // The peer id is the string "10" followed by the profile's user id, so user id
                    // 42 gives "1042".
                    String fromUserId = "10"+data.profile.getUserId();
                    param.setToUserId(fromUserId);
                    param.setConversationId(data.cid);
                    // The chat page is launched before dismiss, while getActivity() is still
                    // attached.
                    FlowController.launchPage(getActivity(),ActivityType.single_chat,param);
                    dismiss();
                }

                break;
        }
    }
}
