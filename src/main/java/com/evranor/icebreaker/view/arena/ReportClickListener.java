/*
 * Reports a challenge after a confirm dialog, sending it through the same UpvoteChallengeAction
 * used for likes but with the inform_challenge type and a fixed reason text.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.remote.action.arena.UpvoteChallengeAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ArenaChallengeData;
import com.evranor.icebreaker.remote.request.arena.UpvoteChallengeRequest;
import com.sylarix.common.view.CustomedToast;

/**
 * 举报作品: tag是作品, 确认后提交举报.
 */
public class ReportClickListener implements View.OnClickListener {
	private ArenaDetailActivity activity;

	public ReportClickListener(ArenaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof ArenaChallengeData)) {
			return;
		}
		// Final so the confirm listener, which runs later, can pass it to report.
		final ArenaChallengeData challenge = (ArenaChallengeData) v.getTag();
		SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
		pDialog.setContentText("确定举报这个作品吗?");
		// The dialog can be dismissed with Back, which sends no report.
		pDialog.setCancelable(true);
		pDialog.setConfirmText("举报");
		pDialog.setCancelText("取消");
		pDialog.setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// The dialog is dismissed before the request starts; the result is shown only as a
				// toast.
				sweetAlertDialog.dismissWithAnimation();
				report(challenge);
			}
		});
		pDialog.show();
	}

	private void report(ArenaChallengeData challenge) {
		// Ids go through String to Integer, so each must read as a plain integer or
		// Integer.valueOf throws NumberFormatException.
		UpvoteChallengeAction action = new UpvoteChallengeAction(
				Integer.valueOf(String.valueOf(activity.arenaData.id)),
				Integer.valueOf(String.valueOf(challenge.id)),
				UpvoteChallengeRequest.UpvoteChallengeType.inform_challenge, "举报作品");
		action.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					CustomedToast.info("举报成功");
				} else if (action.getDataWrapper() != null) {
					CustomedToast.info(action.getDataWrapper().memo);
				}
			}
		}).enquene(activity);
	}
}
