/*
 * Holds the views of one challenge game row, looked up once from the row view so that later
 * setters only update widgets. The icon is loaded from a URL at the image view's current size.
 * setStatus shows either the status text or the status button, never both.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.sylarix.common.util.ImageLoaderUtils;

public class ChallengeGameHolder {
	View content;
	private ImageView gameIcon;
	private TextView gameName;
	private TextView awardCnt;
	private TextView statusText;
	private Button statusButton;
	
	public ChallengeGameHolder(View content) {
		this.content = content;
		this.gameIcon = (ImageView) content.findViewById(R.id.game_item_icon);
		this.gameName = (TextView) content.findViewById(R.id.game_item_game_name);
		this.awardCnt = (TextView) content.findViewById(R.id.game_item_award_cnt);
		this.statusText = (TextView) content.findViewById(R.id.game_item_status_text);
		this.statusButton = (Button) content.findViewById(R.id.game_item_status_button);
	}

	public void setAwardCnt(String awardCnt) {
		this.awardCnt.setText(awardCnt);
	}
	public void setGameIcon(String icon) {
		// Width and height are read when this is called, so they are zero if the icon has not been
		// laid out yet.
		ImageLoaderUtils.displayImageView(gameIcon, icon, gameIcon.getWidth(), gameIcon.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
	}
	public void setGameName(String gameName) {
		this.gameName.setText(gameName);
	}
	/**
	 * True shows the text and removes the button from layout; false does the reverse.
	 */
	public void setStatus(boolean isMine) {
		if(isMine){
			statusButton.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
		} else {
			statusText.setVisibility(View.GONE);
			statusButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returned so the caller can attach its own click handling to the button.
	 */
	public Button getStatusButton() {
		return statusButton;
	}
}
