/*
 * Renders a system message carrying a declaration: who sent it, a gift icon, the declaration text,
 * and a row that opens the declaration detail page when tapped. initView registers the holder
 * itself as the row's click listener once. onShow stores the declaration id in the id field, which
 * onClick later reads, and an id of 0 means there is nothing to open. When the current user sent
 * the declaration, the texts name the chat partner from the local chat table instead of addressing
 * the reader as you.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.HeartDetailParam;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.model.db.ChatTable;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.chat.model.ChatMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

public class XyMsgViewHolder extends ChatViewHolder implements View.OnClickListener {

	public ImageView xinyi_sender_icon;

	public TextView xinyi_sender_name;

	public TextView xinyi_sender_text;

	public TextView xinyi_text_content;

	public ImageView xinyi_sender_gift_icon;

	public LinearLayout xinyi_jump_icon;

	private View view;
	private RelativeLayout rl_xy_msg;
	/**
	 * Id of the declaration currently bound, or 0 when there is none; onShow writes it and onClick
	 * reads it.
	 */
	public long id;

	@Override
	protected void initView(View view) {
		super.initView(view);
		this.view = view;
		xinyi_sender_icon = (ImageView) view.findViewById(R.id.xinyi_sender_icon);
		xinyi_sender_name = (TextView) view.findViewById(R.id.xinyi_sender_name);
		xinyi_sender_text = (TextView) view.findViewById(R.id.xinyi_sender_text);
		xinyi_text_content = (TextView) view.findViewById(R.id.xinyi_text_content);
		xinyi_sender_gift_icon = (ImageView) view.findViewById(R.id.xinyi_sender_gift_icon);
		xinyi_jump_icon = (LinearLayout) view.findViewById(R.id.heart_jump_icon);

		rl_xy_msg = (RelativeLayout) view.findViewById(R.id.rl_xy_msg);
		// Registered once here rather than on each bind; the click reads id, so it follows the
		// latest onShow.
		rl_xy_msg.setOnClickListener(this);
	}

	@Override
	public void onShow(Context context, final IMMessage message) {
		MsgContent content = parseMsgContent(message);

		MsgContent.Declaration declaration = content.declaration;
		// Set again each bind, so a long press posts the message currently shown. Returning true
		// consumes it, so releasing does not also open the declaration.
		rl_xy_msg.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				EventBus.getDefault().post(message);
				return true;
			}
		});

		if (declaration == null) {
			// With no declaration, the row is cleared and id is 0, so a tap opens nothing.
			id = 0;
			xinyi_sender_text.setText("");
			xinyi_text_content.setText("");
			xinyi_sender_name.setText("");
			xinyi_sender_icon.setImageDrawable(null);
			xinyi_sender_gift_icon.setImageDrawable(null);
			return;
		}
		id = declaration.id;
		// 发送文字
		String sendText = "送你一个";
		// 告白语
		String declarationContent = "并对你说：" + declaration.content;

		// For a declaration the current user sent, the chat with declaration.cid supplies the
		// partner's title. A title T gives 送T一个 and 并对T说： followed by the content, and without a
		// matching chat the default wording stays.
		if (declaration.userId == ModelManager.getMemoryModel().getMyUserId()) {
			ChatTable chatTable = ChatModel.getInstance().queryChatByCid(declaration.cid);
			if (chatTable != null) {
				StringBuffer sendTextSb = new StringBuffer();
				sendTextSb.append("送").append(chatTable.title).append("一个");
				sendText = sendTextSb.toString();

				StringBuffer declarationContentSb = new StringBuffer();
				declarationContentSb.append("并对").append(chatTable.title)
						.append("说：").append(declaration.content);
				declarationContent = declarationContentSb.toString();

			}
		}

		xinyi_sender_text.setText(sendText);

		// The sender icon is shown as a 144dp circle and the gift icon as a 20dp circle.
		ImageLoaderUtils.displayThumbnail(xinyi_sender_icon, declaration.icon, UiUtil.dip2Pixel(144),
				UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);
		ImageLoaderUtils.displayThumbnail(xinyi_sender_gift_icon, declaration.giftIcon, UiUtil.dip2Pixel(20),
				UiUtil.dip2Pixel(20), 0, ImageLoaderUtils.ImageShape.circle);

		xinyi_text_content.setText(declarationContent);

		xinyi_sender_name.setText(declaration.name);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.chat_item_xinyi_sysmsg;
	}

	@Override
	public int getViewType() {
		return ChatMessageType.Message_SysGame;
	}

	@Override
	public void onClick(View view) {
		if (id == 0) {
			return;
		}
		HeartDetailParam param = new HeartDetailParam();
		param.heartId = id;
		// Uses id from the most recent onShow.
		FlowController.launchPage(context, ActivityType.heart_detail, param);
	}
}
