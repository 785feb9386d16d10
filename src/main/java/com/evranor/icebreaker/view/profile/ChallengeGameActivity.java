/*
 * Hosts a WinDiamondFragment inside the game frame layout, loaded after views are injected through
 * loadFragment inherited from ProfileBaseActivity, and reports its type as challenge_game.
 */
package com.evranor.icebreaker.view.profile;

import android.view.Window;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.arena.WinDiamondFragment;
import com.evranor.icebreaker.view.base.ActivityType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_profile_game)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ChallengeGameActivity extends ProfileBaseActivity {
	@AfterViews
	void init(){
		// A new fragment instance is created each time init runs, including when the activity is
		// rebuilt.
		WinDiamondFragment winDiamondFragment = new WinDiamondFragment();
		loadFragment(winDiamondFragment, R.id.frameLayout_replace_challenge_game);
	}

	@Override
	public ActivityType getType() {
		return ActivityType.challenge_game;
	}

}
