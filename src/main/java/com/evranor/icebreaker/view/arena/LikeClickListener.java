/*
 * Sends an upvote for the challenge held in the view's tag and, on success, updates that same
 * object in place so the adapter redraws it liked with one more vote.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;

import com.evranor.icebreaker.remote.action.arena.UpvoteChallengeAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.arena.ArenaChallengeData;
import com.evranor.icebreaker.remote.request.arena.UpvoteChallengeRequest;
import com.sylarix.common.view.CustomedToast;

/**
 * 作品点赞: tag是作品. 每个作品只能赞一次, 成功后更新赞数和图标.
 */
public class LikeClickListener implements View.OnClickListener {
	private ArenaDetailActivity activity;

	public LikeClickListener(ArenaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof ArenaChallengeData)) {
			return;
		}
		final ArenaChallengeData challenge = (ArenaChallengeData) v.getTag();
		// Only the exact value "y" counts as already liked; any other value, including null, sends
		// a request.
		if ("y".equals(challenge.isLike)) {
			CustomedToast.info("已经赞过了");
			return;
		}
		UpvoteChallengeAction action = new UpvoteChallengeAction(
				Integer.valueOf(String.valueOf(activity.arenaData.id)),
				Integer.valueOf(String.valueOf(challenge.id)),
				UpvoteChallengeRequest.UpvoteChallengeType.upvote_challenge, null);
		action.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					challenge.isLike = "y";
					// A null count is taken as 0, so the first upvote shows 1.
					challenge.upvote = (challenge.upvote == null ? 0 : challenge.upvote) + 1;
					activity.challengeAdapter.notifyDataSetChanged();
				} else if (action.getDataWrapper() != null) {
					CustomedToast.info(action.getDataWrapper().memo);
				}
			}
		}).enquene(activity);
	}
}
