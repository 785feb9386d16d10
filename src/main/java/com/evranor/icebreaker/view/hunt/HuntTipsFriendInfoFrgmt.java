/*
 * Shows a dialog about another user's invitation state. initChildView binds the views, reads the
 * friend id from the arguments and runs RelationAction. On success, showInfo attaches the click
 * listener, fills the icon, name and up to three info lines, and uses the status argument to pick
 * the state text and buttons. The click listener then acts on that same status: INVITED offers
 * reject and accept replies, ACCEPT or VIP_INVITE marks the invite read and opens a chat, REJECT
 * marks it read, and UNKNOWN only closes. If the query fails, a toast is shown and no listener is
 * attached.
 */
package com.evranor.icebreaker.view.hunt;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.ChatListEvent;
import com.evranor.icebreaker.event.InvitedEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.push.data.CurrentStatusData;
import com.evranor.icebreaker.remote.action.im.ReplyAction;
import com.evranor.icebreaker.remote.action.search.RelationAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.base.BaseAction.Callback;
import com.evranor.icebreaker.remote.request.im.ReplyRequest.Status;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.ImageLoaderUtils.ImageShape;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HuntTipsFriendInfoFrgmt extends HuntTipsFragment {

	/**
	 * Argument keys; whoever creates this dialog must put the friend id, name, icon URL and status
	 * string under them.
	 */
	private static String Bundle_Param_Friend_Cid = "friend_cid";

	private static String Bundle_Param_Friend_Name = "friend_name";

	private static String Bundle_Param_Friend_Icon = "friend_icon";

	private static String Bundle_Param_Friend_Status = "status";

	/**
	 * Root of the friend panel, made visible only at the end of showInfo.
	 */
	View friendInfoView;

	private ImageView friendInfoIcon;

	private TextView friendInfoName;

	private TextView friendInfoState;

	private TextView friendInfoFirst;

	private TextView friendInfoSecond;

	private TextView friendInfoThird;

	private TextView friendInfoVip;

	private TextView friendInfoStartSylarix;

	private ImageView reject;

	private ImageView accept;

	/**
	 * Copied from the arguments in showInfo and matched against AlertType names there and in the
	 * click listener; it stays null until the query succeeds.
	 */
	String status = null;

	/**
	 * Friend id from the arguments, used as the query key, the reply target and the chat
	 * conversation id.
	 */
	String cid = null;

	@Override
	void initChildView(View infoView) {
		friendInfoView = infoView.findViewById(R.id.hunt_tips_friend_info);
		friendInfoIcon = (ImageView) infoView
				.findViewById(R.id.hunt_tips_friend_icon);
		friendInfoName = (TextView) infoView
				.findViewById(R.id.hunt_tips_friend_name);
		friendInfoState = (TextView) infoView
				.findViewById(R.id.hunt_tips_friend_state);
		friendInfoFirst = (TextView) infoView
				.findViewById(R.id.hunt_friend_info_first);
		friendInfoSecond = (TextView) infoView
				.findViewById(R.id.hunt_friend_info_second);
		friendInfoThird = (TextView) infoView
				.findViewById(R.id.hunt_friend_info_third);
		friendInfoVip = (TextView) infoView
				.findViewById(R.id.hunt_friend_info_update_vip);
		friendInfoStartSylarix = (TextView) infoView
				.findViewById(R.id.hunt_friend_info_start_sylarix);
		reject = (ImageView) infoView.findViewById(R.id.hunt_friend_reject);
		accept = (ImageView) infoView.findViewById(R.id.hunt_friend_accept);

		cid = getArguments().getString(Bundle_Param_Friend_Cid);
		getFriendInfo(cid);
	}

	/**
	 * Queries the friend's info asynchronously; the result is read as a List and cast to strings
	 * unchecked, so showInfo treats each element as display text.
	 */
	private void getFriendInfo(String cid) {
		RelationAction action = new RelationAction(cid);
		action.setCallback(new Callback() {

			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					List<String> cweUserActionInfos = (List<String>) action
							.getData(List.class);
					showInfo(cweUserActionInfos);
				} else {
					CustomedToast.info("查询用户信息失败");
				}
			}
		}).enquene(context);
	}

	/**
	 * One listener for the reject, accept, VIP and start buttons, dispatching on view id.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hunt_friend_info_update_vip:
				FlowController.launchPage(context, ActivityType.vip, null);
				break;
			case R.id.hunt_friend_reject:
				// The reply is queued and the dialog closes at once without waiting; only a
				// successful reply posts InvitedEvent(false).
				ReplyAction rejectAction = new ReplyAction(Status.reject, cid);
				rejectAction.setCallback(new Callback() {

					@Override
					public void onReturn(BaseAction action) {
						if (action.isSuccess())
							EventBus.getDefault().post(new InvitedEvent(false));
					}
				}).enquene(null);
				dismiss();
				break;
			case R.id.hunt_friend_accept:
				ReplyAction acceptAction = new ReplyAction(Status.accept, cid);
				acceptAction.setCallback(new Callback() {

					@Override
					public void onReturn(BaseAction action) {
						// On success it refreshes the chat list from the server, notifies
						// chat-list and invitation subscribers, then opens the single chat for cid
						// through the activity kept in context.
						if (action.isSuccess()) {
							ChatModel.getInstance()
									.synchChatListFromServer(getClass().getSimpleName(), false);
							EventBus.getDefault().post(new ChatListEvent());
							EventBus.getDefault().post(new InvitedEvent(false));
							ChatParam param = new ChatParam();
							param.setConversationId(cid);
							FlowController.launchPage(context, ActivityType.single_chat, param);
						}
					}
				}).enquene(null);
				dismiss();
				break;
			case R.id.hunt_friend_info_start_sylarix:
				// UNKNOWN only closes the dialog.
				if (AlertType.UNKNOWN.name().equals(status)) {
					dismiss();
					break;
				}
				// ACCEPT or VIP_INVITE marks the invitation read. The chat opens right away
				// whatever the reply result, and CurrentStatusData is posted only if the reply
				// succeeds.
				if (AlertType.ACCEPT.name().equals(status) || AlertType.VIP_INVITE.name().equals(status)) {
					ReplyAction startPbAction = new ReplyAction(Status.read, cid);
					startPbAction.setCallback(new Callback() {

						@Override
						public void onReturn(BaseAction action) {
							if (action.isSuccess()) {
								EventBus.getDefault().post(new CurrentStatusData());
							}
						}
					}).enquene(null);
					EventBus.getDefault().post(new ChatListEvent());
					ChatParam param = new ChatParam();
					param.setConversationId(cid);
					FlowController.launchPage(context, ActivityType.single_chat, param);
					dismiss();
					break;
				}
				// REJECT marks the invitation read and ignores the result.
				if (AlertType.REJECT.name().equals(status)) {
					ReplyAction startPbAction = new ReplyAction(Status.read, cid);
					startPbAction.setCallback(new Callback() {

						@Override
						public void onReturn(BaseAction action) {
						}
					}).enquene(null);;
					dismiss();
					break;
				}
				// Any other status, including INVITED and a null status, leaves the dialog open.
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs only after a successful query; the listeners are attached here, so before this the
	 * buttons do nothing.
	 */
	private void showInfo(List<String> cweUserActionInfos) {

		reject.setOnClickListener(onClickListener);
		accept.setOnClickListener(onClickListener);
		friendInfoVip.setOnClickListener(onClickListener);
		friendInfoStartSylarix.setOnClickListener(onClickListener);

		String icon = getArguments().getString(Bundle_Param_Friend_Icon);
		String name = getArguments().getString(Bundle_Param_Friend_Name);
		status = getArguments().getString(Bundle_Param_Friend_Status);
		ImageLoaderUtils.displayImageView(friendInfoIcon, icon,
				UiUtil.dip2Pixel(64), UiUtil.dip2Pixel(64), 0,
				ImageShape.circle);
		friendInfoName.setText(name);
		friendInfoIcon.setVisibility(View.VISIBLE);
		// The status picks the state text and the label of the single action button; an
		// unrecognised status leaves both as the layout has them.
		if (AlertType.UNKNOWN.name().equals(status)) {
			friendInfoState.setText("等待接受");
			friendInfoStartSylarix.setText("知道了");
			friendInfoStartSylarix.setVisibility(View.VISIBLE);
		} else if (AlertType.ACCEPT.name().equals(status) || AlertType.VIP_INVITE.name().equals(status)) {
			friendInfoState.setText("已通过");
			friendInfoStartSylarix.setText("开始撩聊");
			friendInfoStartSylarix.setVisibility(View.VISIBLE);
		} else if (AlertType.REJECT.name().equals(status)) {
			friendInfoState.setText("已拒绝");
			friendInfoStartSylarix.setText("恨你");
			friendInfoStartSylarix.setVisibility(View.VISIBLE);
		} else if (AlertType.INVITED.name().equals(status)) {
			friendInfoStartSylarix.setVisibility(View.GONE);
			reject.setVisibility(View.VISIBLE);
			accept.setVisibility(View.VISIBLE);
		}
		// Shows as many of the first three entries as exist: five entries show items 0-2, and two
		// entries show 0-1. An empty list changes nothing, while null hides all three lines.
		if (cweUserActionInfos != null) {
			if (cweUserActionInfos.size() >= 3) {
				friendInfoFirst.setText(cweUserActionInfos.get(0));
				friendInfoSecond.setText(cweUserActionInfos.get(1));
				friendInfoThird.setText(cweUserActionInfos.get(2));
				friendInfoFirst.setVisibility(View.VISIBLE);
				friendInfoSecond.setVisibility(View.VISIBLE);
				friendInfoThird.setVisibility(View.VISIBLE);
			} else if (cweUserActionInfos.size() == 2) {
				friendInfoFirst.setText(cweUserActionInfos.get(0));
				friendInfoSecond.setText(cweUserActionInfos.get(1));
				friendInfoFirst.setVisibility(View.VISIBLE);
				friendInfoSecond.setVisibility(View.VISIBLE);
			} else if (cweUserActionInfos.size() == 1) {
				friendInfoFirst.setText(cweUserActionInfos.get(0));
				friendInfoFirst.setVisibility(View.VISIBLE);
			}
		} else {
			friendInfoFirst.setVisibility(View.GONE);
			friendInfoSecond.setVisibility(View.GONE);
			friendInfoThird.setVisibility(View.GONE);
		}
		friendInfoView.setVisibility(View.VISIBLE);
	}

}
