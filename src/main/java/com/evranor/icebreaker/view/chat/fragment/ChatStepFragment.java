/*
 * Shows one step of an in-chat guide as a dialog, driven by the FragmentShowEvent handed to
 * setData before the view is created. The step value picks the button and tip colours, and the
 * event supplies the background image. The confirm button only dismisses the dialog. The later
 * work happens in onDestroy: if the checkbox is still checked, it saves a per-step "close" flag in
 * preferences. It then either posts an event asking for step 0 (after the intro step -1) or posts
 * an event that hides the guide.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.FragmentShowEvent;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.store.PreferencesAccessor;

import de.greenrobot.event.EventBus;

public class ChatStepFragment extends BaseDialogFragment {

	private View layout;
	
	private CheckBox checkBox;
	private Button iKnowBtn;
	private ImageView bgIv;
	private TextView closeTipTv;
	
	/**
	 * Set only through setData; steps chooses the styling and the preference key, and
	 * stepsResourceId is the background image. If it is null, nothing is shown.
	 */
	private FragmentShowEvent event;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chat_step, container, false);
		initView(rootView);
		return rootView;
	}
	
	/**
	 * Must be called before onCreateView, because initView reads the event at that point.
	 */
	public void setData(FragmentShowEvent event){
		this.event = event;
	}


	private void initView(View view) {
		// With no event the dialog dismisses itself at once, and onDestroy then posts the hide
		// event.
		if(event == null){
			this.dismiss();
			
		}else{
			layout = view.findViewById(R.id.layout_chat_step);
			bgIv = (ImageView) view.findViewById(R.id.iv_bg);
			bgIv.setImageResource(event.stepsResourceId);
			
			iKnowBtn = (Button) view.findViewById(R.id.btn_chat_step_i_know);
			closeTipTv = (TextView) view.findViewById(R.id.tv_chat_step);
			checkBox = (CheckBox) view.findViewById(R.id.checkBox_chat_step);
			// Starts checked, so closing without touching the box saves the step's close flag in
			// onDestroy.
			checkBox.setChecked(true);
			// Only the step values -1, 0, 3, 6 and 9 get their own button background; any other
			// value keeps the layout's default styling. Step -1 uses a custom text colour with a
			// white tip, and the rest use white text with a grey tip.
			switch (event.steps) {
			case -1:
				iKnowBtn.setBackgroundResource(R.drawable.chat_step_i_know_btn_bg_shape_introduce);
				iKnowBtn.setTextColor(Color.parseColor("#ff73a1"));
				closeTipTv.setTextColor(Color.WHITE);
				break;
			case 0:
				iKnowBtn.setBackgroundResource(R.drawable.chat_step_i_know_btn_bg_shape_0);
				iKnowBtn.setTextColor(Color.WHITE);
				closeTipTv.setTextColor(Color.parseColor("#999999"));
				break;
			case 3:
				iKnowBtn.setBackgroundResource(R.drawable.chat_step_i_know_btn_bg_shape_1);
				iKnowBtn.setTextColor(Color.WHITE);
				closeTipTv.setTextColor(Color.parseColor("#999999"));
				break;
			case 6:
				iKnowBtn.setBackgroundResource(R.drawable.chat_step_i_know_btn_bg_shape_2);
				iKnowBtn.setTextColor(Color.WHITE);
				closeTipTv.setTextColor(Color.parseColor("#999999"));
				break;
			case 9:
				iKnowBtn.setBackgroundResource(R.drawable.chat_step_i_know_btn_bg_shape_3);
				iKnowBtn.setTextColor(Color.WHITE);
				closeTipTv.setTextColor(Color.parseColor("#999999"));
				break;
			}
			
			// Dismissing ends in onDestroy, which is where the checkbox choice is stored.
			iKnowBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ChatStepFragment.this.dismiss();
					
				}
			});
		}
	}

	private void initWindow() {
        	getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    	DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(event == null){
			postEventHideReplaceView();
		}else{
			// checkBox is only assigned when the event is non-null, so this branch always has it.
			// Each step stores its own key, for example step 0 sets closeFirst and step 9 sets
			// closeFourth.
			if(checkBox.isChecked()){
				switch (event.steps) {
				case -1:
					PreferencesAccessor.get("").saveBoolean("closeIntroduce", true);
					break;
				case 0:
					PreferencesAccessor.get("").saveBoolean("closeFirst", true);
					break;
				case 3:
					PreferencesAccessor.get("").saveBoolean("closeSecond", true);
					break;
				case 6:
					PreferencesAccessor.get("").saveBoolean("closeThird", true);
					break;
				case 9:
					PreferencesAccessor.get("").saveBoolean("closeFourth", true);
					break;
				}
				
			}
			// Finishing the intro step chains into the guide: it posts an event asking to show
			// step 0 with the chat_step_1 image.
			if(event.steps == -1){
				FragmentShowEvent event = new FragmentShowEvent();
				event.isShowStep = true;
				event.steps = 0;
				event.stepsResourceId = R.drawable.chat_step_1;
				EventBus.getDefault().post(event);
			}else{
				// Any step other than the intro ends the guide.
				postEventHideReplaceView();
			}
			
		}
	}
	

	/**
	 * Posts an event with isShowStep false. It is used both when the dialog had no event and after
	 * a normal step closes.
	 */
	private void postEventHideReplaceView() {
		FragmentShowEvent fragmentShowEvent = new FragmentShowEvent();
		fragmentShowEvent.isShowStep = false;
		EventBus.getDefault().post(fragmentShowEvent);
	}

}
