/*
 * Handles the reply to a challenge request sent from ArenaDetailActivity.
 */
package com.evranor.icebreaker.view.arena;

import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.remote.action.arena.ChallengeArenaAction;
import com.evranor.icebreaker.remote.action.arena.QueryArenaDetailAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.sylarix.common.view.CustomedToast;

/**
 * 发起挑战的返回. 成功后重新取擂台详情, 由ArenaDetailCallback按新状态刷新页面.
 */
public class ChallengeCallback implements BaseAction.Callback {
	private ArenaDetailActivity activity;
	private ChallengeArenaAction action;

	public ChallengeCallback(ArenaDetailActivity activity, ChallengeArenaAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onReturn(BaseAction result) {
		if (action.isSuccess()) {
			// Asks for page 0 with the activity's pageSize; the id goes through String to Integer,
			// so its text must be a plain integer or Integer.valueOf throws NumberFormatException.
			QueryArenaDetailAction detailAction = new QueryArenaDetailAction(
					Integer.valueOf(String.valueOf(activity.arenaData.id)), 0, activity.pageSize);
			detailAction.setCallback(new ArenaDetailCallback(activity, detailAction)).enquene(activity);
		} else if (action.getDataWrapper() != null) {
			if ("INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
				AlertManager.getInstance().createNoBalanceAlert(activity);
			} else {
				CustomedToast.info(action.getDataWrapper().memo);
			}
		}
	}
}
