/*
 * Declares an activity screen whose layout and hidden title bar come from AndroidAnnotations
 * annotations; the init hook that runs after views are bound does nothing, and getType reports
 * game_detail.
 */
package com.evranor.icebreaker.view.game;

import android.view.Window;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_game_detail)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class GameDetailActivity extends BaseActivity {

	@AfterViews
	void init() {
		
	}
	
	@Override
	public ActivityType getType() {
		return ActivityType.game_detail;
	}

}
