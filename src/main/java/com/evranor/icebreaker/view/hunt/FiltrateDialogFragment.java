/*
 * Shows a full-screen, title-less dialog for choosing the sex filter of a FiltrateData that
 * arrives in the arguments under "FiltrateData". The current value of its sex field decides which
 * of the two tabs starts highlighted. Each tab click restyles both tabs and writes "M" or "F" back
 * into that object. Commit posts the object on the default EventBus and dismisses, while close
 * only dismisses.
 */
package com.evranor.icebreaker.view.hunt;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import com.evranor.icebreaker.model.data.FiltrateData;
import com.evranor.icebreaker.view.base.BaseDialogFragment;

import de.greenrobot.event.EventBus;

/**
 * hunt outgoing:switch user sex Fragment in the filtrate.
 */

public class FiltrateDialogFragment extends BaseDialogFragment implements View.OnClickListener{

	private TextView manTv;
	private TextView womanTv;
	private TextView commit;
	private ImageView closeIv;
	/**
	 * Filter object from the arguments; tab clicks change its sex field in place and commit posts
	 * it.
	 */
	private FiltrateData bean;

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.filtrate_dialog_layout, container, false);
		// Runs before initView, while the dialog window exists but its content is not yet
		// attached, which requestWindowFeature needs.
		initWindow();
		initView(view);
		return view;
	}

	/**
	 * Marked for Jelly Bean because View.setBackground needs API 16.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) private void initView(View view) {
		// Missing arguments, or no entry under this key, end in a NullPointerException.
		bean = (FiltrateData) getArguments().get("FiltrateData");
		manTv = (TextView) view.findViewById(R.id.switch_man_tv);
		womanTv = (TextView) view.findViewById(R.id.switch_woman_tv);
		commit = (TextView) view.findViewById(R.id.filtrate_commit_tv);
		closeIv = (ImageView) view.findViewById(R.id.filtrate_close);
		manTv.setOnClickListener(this);
		womanTv.setOnClickListener(this);
		commit.setOnClickListener(this);
		closeIv.setOnClickListener(this);

		// A null sex throws here; any value other than M or F leaves both tabs as the layout
		// styles them.
		if (bean.sex.equals("M")){
			manTv.setBackgroundResource(R.drawable.filtrate_switch_text_shape);
			manTv.setTextColor(getResources().getColor(R.color.filtrate_switch_selected_text_colour));
			womanTv.setBackground(null);
			womanTv.setTextColor(Color.WHITE);
		}else if (bean.sex.equals("F")){
			womanTv.setBackgroundResource(R.drawable.filtrate_switch_text_shape);
			womanTv.setTextColor(getResources().getColor(R.color.filtrate_switch_selected_text_colour));
			manTv.setBackground(null);
			manTv.setTextColor(Color.WHITE);
		}
	}

	private void initWindow() {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the layout's own background is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// Sizing the window to the display's pixel size and pinning it to the top makes the dialog
		// fill the screen.
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		params.gravity = Gravity.TOP;
		getDialog().getWindow().setAttributes(params);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override public void onClick(View v) {
		switch (v.getId()){
		case R.id.filtrate_close:
			// Dismisses without posting; a tab choice already written into bean stays there.
			dismiss();
			break;
		case R.id.switch_man_tv:
			manTv.setBackgroundResource(R.drawable.filtrate_switch_text_shape);
			manTv.setTextColor(getResources().getColor(R.color.filtrate_switch_selected_text_colour));
			womanTv.setBackground(null);
			womanTv.setTextColor(Color.WHITE);
			bean.sex = "M";
			break;
		case R.id.switch_woman_tv:
			womanTv.setBackgroundResource(R.drawable.filtrate_switch_text_shape);
			womanTv.setTextColor(getResources().getColor(R.color.filtrate_switch_selected_text_colour));
			manTv.setBackground(null);
			manTv.setTextColor(Color.WHITE);
			bean.sex = "F";
			break;
		case R.id.filtrate_commit_tv:
			// Posts the same bean that was handed in, so subscribers for FiltrateData see the sex
			// picked here.
			EventBus.getDefault().post(bean);
			dismiss();
			break;
		}
	}

}
