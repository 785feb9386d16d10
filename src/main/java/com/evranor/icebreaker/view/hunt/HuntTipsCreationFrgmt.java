/*
 * Turns the base tips dialog into a post-creation prompt by revealing the creation-success panel
 * and wiring its three buttons. Find friend and game call HuntTipsCreationInterface when one is
 * set and then dismiss; later just dismisses. Whenever the view is destroyed,
 * TipsListener.tipsCreate runs and creationInterface is cleared.
 */
package com.evranor.icebreaker.view.hunt;

import android.view.View;

import com.evranor.icebreaker.R;

public class HuntTipsCreationFrgmt extends HuntTipsFragment {
	
	View creatingView;
	private HuntTipsCreationInterface creationInterface;
	private TipsListener tipsListener;
	
	@Override
	void initChildView(View view) {
		creatingView = view.findViewById(R.id.hunt_tips_creation_success);
		creatingView.setVisibility(View.VISIBLE);
		// Buttons are looked up inside the panel rather than the root view.
		View child = creatingView.findViewById(R.id.hunt_tips_creation_find_friend);
		child.setOnClickListener(clickListener);
		child = creatingView.findViewById(R.id.hunt_tips_creation_game);
		child.setOnClickListener(clickListener);
		child = creatingView.findViewById(R.id.hunt_tips_creation_later);
		child.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hunt_tips_creation_find_friend:
				if(creationInterface != null){
					creationInterface.huntFriend();
				}
				dismiss();
				break;
			case R.id.hunt_tips_creation_game:
				if(creationInterface != null){
					creationInterface.gotoGame();
				}
				dismiss();
				break;
			case R.id.hunt_tips_creation_later:
				dismiss();
				break;
			}
		}
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Fires on every view teardown, whichever button closed the dialog or if none did.
		if (tipsListener != null) {
			tipsListener.tipsCreate();
		}
		creationInterface = null;
	}
	
	public void setTipsListener(TipsListener tipsListener) {
		this.tipsListener = tipsListener;
	}

	/**
	 * 提示关闭时通知速配页
	 */
	public interface TipsListener {
		void tipsCreate();
	}

	public interface HuntTipsCreationInterface {
		public void huntFriend();
		public void gotoGame();
	}

}
