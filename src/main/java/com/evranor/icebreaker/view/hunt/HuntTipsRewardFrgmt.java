/*
 * Shows a seven-day login reward grid. The login-day count from the arguments lights that many day
 * icons and dims the rest. It then clears bQuerying and saves the display time, and the reward
 * button only dismisses.
 */
package com.evranor.icebreaker.view.hunt;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.sylarix.common.store.PreferencesAccessor;

public class HuntTipsRewardFrgmt extends HuntTipsFragment {
	
	private final static String TAG = HuntTipsRewardFrgmt.class.getSimpleName();
    private static String Bundle_Param_Success_Days = "login_days";
    private View rewardBtn;

    private int loginSuccessDays = 0;
	View rewardView;
	
	
	/**
	 * Public static flag cleared each time the grid is shown; nothing in this class sets it.
	 */
	public static boolean bQuerying = false;

	/**
	 * Index i holds the image for the view tagged "day" + (i + 1).
	 */
	int[] loginFailedDrawable = { R.drawable.day1off, R.drawable.day2off,
			R.drawable.day3off, R.drawable.day4off, R.drawable.day5off,
			R.drawable.day6off, R.drawable.day7off };
	
	int[] loginSuccessDrawable = { R.drawable.day1on, R.drawable.day2on,
            R.drawable.day3on, R.drawable.day4on, R.drawable.day5on,
            R.drawable.day6on, R.drawable.day7on };
	
	@Override
	protected void initChildView(View view) {
		rewardView = view.findViewById(R.id.hunt_tips_login_reward);
		rewardBtn = view.findViewById(R.id.hunt_tips_award_btn);
		rewardBtn.setOnClickListener(onClickListener);
		
		Bundle bundle = getArguments();
		// getInt gives 0 when the key is absent, so all seven days show dimmed.
		int  loginDays = getArguments().getInt(Bundle_Param_Success_Days);
		showSuccessLoginDays(loginDays);
	}

	private void showSuccessLoginDays(int successDay) {
		rewardView.setVisibility(View.VISIBLE);
		int iShow = 0;
		// Clamps to seven icons: 10 days lights all seven, and 3 lights days 1-3 and dims 4-7.
		// Zero or a negative count dims all of them.
		if (successDay > 7) {
			iShow = 7;
		} else {
			iShow = successDay;
		}
		int i = 0;
		for (; i < iShow; i++) {
			ImageView icon = (ImageView) rewardView.findViewWithTag("day" + ( i + 1));
			icon.setImageResource(loginSuccessDrawable[i]);
		}
		for (; i < 7; i++) {
			ImageView icon = (ImageView) rewardView.findViewWithTag("day" + ( i + 1));
			icon.setImageResource(loginFailedDrawable[i]);
		}
		bQuerying = false;
		// Stores the current time in milliseconds under "queyr_data".
		PreferencesAccessor.get("").saveLong("queyr_data",
				System.currentTimeMillis());
	}
	
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.hunt_tips_award_btn:
				dismiss();
				break;
			default:
				break;
			}
		}
		
	};

}
