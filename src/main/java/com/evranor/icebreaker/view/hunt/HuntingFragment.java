/*
 * A hunting tab whose three ripple images stay hidden until the first tap on begin_hunting. That
 * tap records the start time and starts the ripples one third of the animation length apart. Later
 * taps do nothing, because huntingTime is no longer 0.
 */
package com.evranor.icebreaker.view.hunt;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EFragment(R.layout.fragment_tab_hunting)
public class HuntingFragment extends BaseFragment {
	@ViewById
	TextView begin_hunting;

	/**
	 * Three instances of the same animation, so each image runs its own.
	 */
	@AnimationRes(R.anim.water_wave)
	Animation wave1Anim;

	@AnimationRes(R.anim.water_wave)
	Animation wave2Anim;

	@AnimationRes(R.anim.water_wave)
	Animation wave3Anim;

	@ViewById
	ImageView wave_1;

	@ViewById
	ImageView wave_2;

	@ViewById
	ImageView wave_3;

	/**
	 * 0 means not started; it is set once here and never reset.
	 */
	private long huntingTime;

	@AfterViews
	void init() {
		wave_1.setVisibility(View.GONE);
		wave_2.setVisibility(View.GONE);
		wave_3.setVisibility(View.GONE);
	}

	@Click(R.id.begin_hunting)
	void beginHunting() {

		if (huntingTime == 0) {
			huntingTime = SystemClock.elapsedRealtime();
			wave_1.setVisibility(View.VISIBLE);
			wave_1.startAnimation(wave1Anim);
			// A 1500 ms animation gives a 500 ms delay, so the second ripple starts at 500 ms and
			// the third at 1000 ms.
			int delay = (int) wave1Anim.getDuration() / 3;

			wave_2.postDelayed(new Runnable() {
				// The runnable keeps the huntingTime from when it was posted and starts only if
				// that still matches.
				long timeStamp = huntingTime;

				@Override
				public void run() {
					if (timeStamp == huntingTime) {
						wave_2.setVisibility(View.VISIBLE);
						wave_2.startAnimation(wave2Anim);
					}
				}
			}, delay);

			wave_3.postDelayed(new Runnable() {
				long timeStamp = huntingTime;

				@Override
				public void run() {
					if (timeStamp == huntingTime) {
						wave_3.setVisibility(View.VISIBLE);
						wave_3.startAnimation(wave3Anim);
					}
				}
			}, delay * 2);
		}
	}
}
