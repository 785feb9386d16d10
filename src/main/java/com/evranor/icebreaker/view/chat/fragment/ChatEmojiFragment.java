/*
 * Turns BQMM emoji input into chat messages. onActivityCreated wires the keyboard, edit view and
 * send button into the shared BQMM instance. Both the edit view's text watcher and the SDK's face
 * callback pass each emoji to sendEmoji. sendEmoji sends at once for a code the global model has
 * recorded as sent; otherwise it asks QiniuUpload whether the image exists. A 200 answer sends the
 * emoji, and any other answer uploads the image first, then sends and records the code. setCid and
 * setToUserOpenId supply the conversation and peer passed with every message, so they should be
 * set before input starts.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMEditView;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;
import com.sylarix.common.util.ImageUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Emoji input panel built on the BQMM keyboard. Each Qiniu existence check that sendEmoji starts
 * has its own callback, so its result arrives in onCheckResponse tied to the emoji it was started
 * for.
 */
public class ChatEmojiFragment extends BaseFragment implements Callback {

	private BQMMEditView bqmmEditview;
	private BQMMKeyboard bqmmKeyboard;
	private BQMMSendButton bqmmSendButton;
	private String cid;
	private String toUserOpenId;
	private View mFragmentView;
	private SendMessage sendMessage;
	private BQMM bqmm;
	/**
	 * Most recent emoji handed to sendEmoji; sendMessage resets it to null, and only the
	 * fragment's own onResponse reads it.
	 */
	private Emoji currentEmoji;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(
				R.layout.chat_emoji_fragment_layout, container, false);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		bqmmEditview = (BQMMEditView) mFragmentView.findViewById(R.id.chatbox_message);
		bqmmSendButton = (BQMMSendButton) mFragmentView.findViewById(R.id.chatbox_send);
		bqmmKeyboard = (BQMMKeyboard) mFragmentView.findViewById(R.id.chat_msg_input_box);

		// An instance obtained earlier is reused, so a second onActivityCreated binds the new
		// views to the same SDK object.
		if (bqmm == null) {
			bqmm = BQMM.getInstance();
		}

		bqmm.setKeyboard(bqmmKeyboard);
		bqmm.setEditView(bqmmEditview);
		bqmm.setSendButton(bqmmSendButton);
		
		//如果为true，那么EditView里只能编辑表情
		bqmm.setBQMMEditType(true);

		bqmmEditview.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Clearing the view at the end fires this watcher again with empty text; this
				// check stops that second pass from sending anything.
				if (s != null && !StringUtil.isEmpty(s.toString())) {

					Emoji emoji = bqmmEditview.getmEmoji();
					// send call back to app.
					// If emoji is null then you can send emoji to server with
					// getmEmojilist.

					if (emoji != null) {
						currentEmoji = emoji;
						sendEmoji(emoji);
					} else {
						List<Emoji> emojiList = bqmm.getEditView()
								.getmEmojilist();
						if (emojiList != null && emojiList.size() > 0) {
							Iterator<Emoji> it = emojiList.iterator();
							while (it.hasNext()) {
								currentEmoji = it.next();
								sendEmoji(currentEmoji);
								// Removing each entry after it is sent drains the list, so a later
								// text change cannot send the same emojis again.
								it.remove();
							}
						}
					}
					// clear EditView
					bqmmEditview.setText("");
				}
			}

		});

		bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {

			/**
			 * 通过输入框输入文字的表情点击回调
			 */
			@Override
			public void onSendFace(Emoji face) {
				// Faces tapped on the keyboard take the same check-then-send path as emojis typed
				// into the view.
				sendEmoji(face);
			}

			/**
			 * 发送混合消息
			 */
			@Override
			public void onSendMixedMessage(List<Object> mGlobalList,
					boolean pureEmoji) {
				// A mixed message only shows a toast; nothing is sent.
				CustomedToast.info("sendMixedMessage");
			}
		});

		// Runs after the views and the listener are set on the instance.
		bqmm.load();

		sendMessage = SendMessageImpl.getInstance();
	}

	/**
	 * An emoji code already recorded as sent goes straight to the chat. Any other code is first
	 * checked on Qiniu and continues in onCheckResponse. A null emoji is ignored.
	 */
	private void sendEmoji(Emoji emoji) {
		currentEmoji = emoji;
		if (emoji != null) {
			boolean exist = ModelManager.getGlobalModel().isSentEmoji(emoji.getEmoCode());
			if (!exist) {
				final Emoji checkedEmoji = emoji;
				QiniuUpload.checkUrl(emoji.getEmoCode(), new Callback() {
					@Override
					public void onFailure(Request request, IOException e) {
						ChatEmojiFragment.this.onFailure(request, e);
					}

					@Override
					public void onResponse(Response response) throws IOException {
						onCheckResponse(response, checkedEmoji);
					}
				});
			} else {
				sendMessage(emoji);
			}
		}
	}

	private void sendMessage(Emoji emoji) {
		// The thumbnail size is halved for the message: height 180 and width 240 give 90 and 120.
		// A null map or a missing key leaves that side at 0.
		Map<String, Integer> whMap = ImageUtils.getImageWH(emoji.getPathofThumb());
		int imageHeight = 0;
		int imageWidth = 0;
		if(whMap != null) {
			if(whMap.get("height") != null) {
				imageHeight = whMap.get("height");
			} 
			if(whMap.get("width") != null) {
				imageWidth = whMap.get("width");
			}
		}
		// The name from getEmojiName is the same key that onCheckResponse uploads under.
		sendMessage.sendNewEmoji(cid, toUserOpenId, getEmojiName(emoji.getEmoCode()), 0, imageHeight / 2, imageWidth / 2);
		// Cleared once sent; each check and upload callback keeps the emoji it was started for.
		currentEmoji = null;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setToUserOpenId(String toUserOpenId) {
		this.toUserOpenId = toUserOpenId;
	}

	/**
	 * A failed existence check is ignored, so that emoji is not sent.
	 */
	@Override
	public void onFailure(Request request, IOException e) {
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// Reads currentEmoji, which is null after a completed send; onCheckResponse then does
		// nothing.
		onCheckResponse(response, currentEmoji);
	}

	private void onCheckResponse(Response response, final Emoji emoji) throws IOException {
		// Status 200 sends without uploading. This path does not record the code, so the next use
		// of the emoji runs the check again.
		if (response.code() == 200) { // 表示七牛存在文件
			if (emoji != null) {
				sendMessage(emoji);
			}
		} else { // 七牛不存在
			if (emoji != null) {
				// The full image, not the thumbnail, is uploaded under the bqmm_ name.
				QiniuUpload.upload(emoji.getPathofImage(), getEmojiName(emoji.getEmoCode()),
						new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						// After a failed upload nothing is sent or recorded.
						if (info.isOK()) {
							if(emoji != null) {
								// The code of the emoji this upload was started for.
								String emoCode = emoji.getEmoCode();
								sendMessage(emoji);
								// Recording the code lets later sends of this emoji skip the Qiniu
								// check in sendEmoji.
								ModelManager.getGlobalModel().addSentEmoji(emoCode);
							}
						}
					}
				});
			}
		}
	}

	private String getEmojiName(String emojiCode) {
		// For code abc the name is bqmm_abc.gif.
		return "bqmm_" + emojiCode + ".gif";
	}

	public void closeBQMM() {
		if (bqmm != null) {
			bqmm.destory();
		}
	}
}
