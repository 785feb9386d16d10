/*
 * Lists conversation entries from a list owned by the caller, showing each entry's avatar, title
 * and a status line chosen by matching `status` against `AlertType` names. Each row's accept and
 * refuse buttons share one listener that sends a reply for the entry's conversation id. When the
 * reply succeeds, the entry is removed from that same caller-owned list and the adapter refreshes.
 * Accepting also resyncs the chat list, posts events and opens the one-to-one chat.
 */
package com.evranor.icebreaker.view.hunt.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.ChatListEvent;
import com.evranor.icebreaker.event.InvitedEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.remote.action.im.ReplyAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.request.im.ReplyRequest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.hunt.AlertType;
import com.evranor.icebreaker.view.hunt.holder.MoreFriendItemHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MoreFriendItemAdapter extends BaseAdapter {
	private List<ConversationProfileData> data;
	private LayoutInflater layoutInflater;
	private Context context;
	private FragmentManager manager;
	public MoreFriendItemAdapter(Context context, List<ConversationProfileData> data, FragmentManager manager) {
		this.context = context;
		// Only the reference is stored, so removals made after a reply are seen by whoever passed
		// this list in.
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		this.manager = manager;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreFriendItemHolder itemHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.fragment_hunt_more_friend_item, null);
			itemHolder = new MoreFriendItemHolder(convertView, context);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (MoreFriendItemHolder) convertView.getTag();
		}
		if (data != null) {
			ConversationProfileData itemData = data.get(position);
			itemHolder.setFriend_avatar(itemData);
			itemHolder.setFriend_nick_name(itemData.title);
			// REJECT and VIP_INVITE share the reject text in red, and UNKNOWN gets its text with
			// no color. INVITED uses a separate holder call that receives the whole item and its
			// position.
			if (AlertType.ACCEPT.name().equals(itemData.status)) {
				itemHolder.setFriend_status_1(context.getString(R.string.hunt_more_activity_accept), R.color.base_green);
			} else if (AlertType.REJECT.name().equals(itemData.status) || AlertType.VIP_INVITE.name().equals(itemData.status)) {
				itemHolder.setFriend_status_1(context.getString(R.string.hunt_more_actitity_reject), R.color.red);
			} else if (AlertType.UNKNOWN.name().equals(itemData.status)) {
				itemHolder.setFriend_status_1(context.getString(R.string.hunt_more_activity_unknown), null);
			}else if (AlertType.INVITED.name().equals(itemData.status)) {
				itemHolder.setFriend_status_1(null, itemData,position);
			}
			// Each button's tag is the row's holder, which is how the shared listener finds the
			// entry for the clicked row.
			itemHolder.accept_invite.setTag(itemHolder);
			itemHolder.accept_invite.setOnClickListener(clickFriendListener);
			itemHolder.refuse_invite.setTag(itemHolder);
			itemHolder.refuse_invite.setOnClickListener(clickFriendListener);
		}
		return convertView;
	}

	/**
	 * Dispatches on the clicked view's id. Views with any other id do nothing.
	 */
	private View.OnClickListener clickFriendListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			MoreFriendItemHolder itemHolder = (MoreFriendItemHolder) view.getTag();
			// Held in a final local so the asynchronous callbacks below act on the entry that was
			// clicked, even if the row is rebound meanwhile.
			final ConversationProfileData data = itemHolder.itemData;
			switch (view.getId()) {
				case R.id.tv_refuse_invite:
					// Sends a reject reply for this conversation id with a progress indicator
					// shown. The list changes only in the success callback.
					ReplyAction rejectAction = new ReplyAction(ReplyRequest.Status.reject, data.cid);
					rejectAction.setCallback(new BaseAction.Callback(){
						@Override
						public void onReturn(BaseAction action) {
							if (action.isSuccess()){
								// On success an `InvitedEvent(false)` is posted before the row is
								// removed.
								EventBus.getDefault().post(new InvitedEvent(false));
								// The list may have shrunk while the request was pending, so the
								// row is removed by item rather than by index.
								MoreFriendItemAdapter.this.data.remove(data);
								MoreFriendItemAdapter.this.notifyDataSetChanged();
							}
						}
					}).setShowProgress(true).enquene(null);
					break;
				case R.id.tv_accept_invite:
					ReplyAction acceptAction = new ReplyAction(ReplyRequest.Status.accept, data.cid);
					acceptAction.setCallback(new BaseAction.Callback(){
						@Override
						public void onReturn(BaseAction action) {
							if (action.isSuccess()){
								// After a successful accept, the steps run in order: resync the
								// chat list from the server, post `ChatListEvent` and
								// `InvitedEvent`, open the single chat for the conversation, then
								// drop the entry and refresh the adapter.
								ChatModel.getInstance().synchChatListFromServer(getClass().getSimpleName(), false);
								EventBus.getDefault().post(new ChatListEvent());
								EventBus.getDefault().post(new InvitedEvent(false));
								ChatParam param = new ChatParam();
								param.setConversationId(data.cid);
								FlowController.launchPage(context, ActivityType.single_chat, param);
								// The entry is removed by object here too, because the list may
								// have changed while the request was pending.
								MoreFriendItemAdapter.this.data.remove(data);
								MoreFriendItemAdapter.this.notifyDataSetChanged();
							}
						}
					}).setShowProgress(true).enquene(null);
					break;
			}
		}
	};

}
