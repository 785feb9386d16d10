/*
 * Handles the menu button on a challenge: ownership comes from comparing the author's user id with
 * the logged-in user's, others' challenges go to ReportClickListener, and own ones get a confirm
 * dialog that leads to deletion and removal from the activity's challenge list.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.arena.DeleteMyChallengeAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ArenaChallengeData;
import com.sylarix.common.view.CustomedToast;

/**
 * 作品菜单: 自己的作品可以删除, 别人的作品交给举报.
 */
public class MenuClickListener implements View.OnClickListener {
	private ArenaDetailActivity activity;

	public MenuClickListener(ArenaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof ArenaChallengeData)) {
			return;
		}
		final ArenaChallengeData challenge = (ArenaChallengeData) v.getTag();
		// Both ids go through String.valueOf so ids of different types compare by their text; a
		// missing simpleProfile counts as someone else's.
		boolean mine = challenge.simpleProfile != null
				&& String.valueOf(challenge.simpleProfile.getUserId())
						.equals(String.valueOf(ModelManager.getMemoryModel().getMyUserId()));
		if (!mine) {
			// The same view is forwarded, so the report dialog reads the same tag.
			new ReportClickListener(activity).onClick(v);
			return;
		}
		SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
		pDialog.setContentText("确定删除这个作品吗?");
		pDialog.setCancelable(true);
		pDialog.setConfirmText("删除");
		pDialog.setCancelText("取消");
		pDialog.setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismissWithAnimation();
				delete(challenge);
			}
		});
		pDialog.show();
	}

	private void delete(final ArenaChallengeData challenge) {
		new DeleteMyChallengeAction(challenge.id).setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					// Removes the captured entry with List.remove(Object); if no element matches,
					// the list stays as it is.
					activity.challenges.remove(challenge);
					activity.challengeAdapter.notifyDataSetChanged();
				} else if (action.getDataWrapper() != null) {
					CustomedToast.info(action.getDataWrapper().memo);
				}
			}
		}).enquene(activity);
	}
}
