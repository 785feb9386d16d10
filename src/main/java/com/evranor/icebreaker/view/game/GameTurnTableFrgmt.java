/*
 * Shows a wheel image that, one second after the view is created, spins to a random result from 1
 * to 10. A second after the spin ends, it reports that number through setSelectResult and
 * dismisses the dialog fragment. One Handler carries both delays, and onDestroyView clears it and
 * cancels the animator so nothing fires after the view is gone.
 */
package com.evranor.icebreaker.view.game;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evranor.icebreaker.R;

import java.util.Random;

/**
 * 游戏-转盘
 */
public class GameTurnTableFrgmt extends GameDlgBaseFragment {

	private Handler handler;
	private ImageView turnBg;
	private ObjectAnimator anim;

	public GameTurnTableFrgmt() {
		super("GAME_ZP");
	}

	@Nullable
	@Override
	public View initCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.game_turn_table_layout, container, false);
		turnBg = (ImageView)view.findViewById(R.id.game_turn_table_bg);

		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startRotate();
			}
		}, 1000);

		return view;
	}

	private void startRotate(){
		// num is in 1..10. Each step is 36 degrees and 4320 adds twelve full turns, so num 3 gives
		// (10-3)*36+4320 = 4572 degrees, coming to rest at 252 degrees.
		num  =  new Random(System.currentTimeMillis()).nextInt(10)+1;
		float toDegree = (10 - num)*36+4320;
		anim = ObjectAnimator.ofFloat(turnBg, "rotation", 0f, toDegree);
		anim.setDuration(1500);
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				handler.postDelayed(dismissRunnable, 1000);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		anim.start();
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacksAndMessages(null);
		if (anim != null) {
			anim.removeAllListeners();
			anim.cancel();
		}
		super.onDestroyView();
	}

	int num = 0;
	private Runnable dismissRunnable = new Runnable(){
		@Override
		public void run() {
			setSelectResult("" + num);
			dismissAllowingStateLoss();
		}
	};

}
