/*
 * Hosts the BQMM emoji keyboard and edit view and sends each chosen emoji as a message to a hall
 * room. Before it sends an emoji, it checks the global model's set of already-sent codes. Unknown
 * codes are first checked remotely through QiniuUpload.checkUrl. A 200 response sends the message
 * at once. Any other response uploads the full image under the name bqmm_<code>.gif, and once the
 * upload succeeds it sends the message and records the code. setRoomId and setUserId supply the
 * room and sender passed with every message.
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

public class HallChatEmojiFragment extends BaseFragment implements Callback{

	private View mFragmentView;

	/**
	 * 表情键盘的发送按钮
	 */
	private BQMMSendButton bqmmSendButton;
	/**
	 * 编辑栏控件
	 */
	private BQMMEditView bqmmEditview;
	/**
	 * 表情键盘
	 */
	private BQMMKeyboard bqmmKeyboard;

	private BQMM bqmm;

	private String roomId;
	private String userId;
	/**
	 * Holds the emoji most recently given to sendEmoji. sendMessage clears it, and the fragment's
	 * own onResponse reads it.
	 */
	private Emoji currentEmoji;
	
	private SendMessage sendMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.chat_emoji_fragment_layout,
				container, false);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bqmmEditview = (BQMMEditView) mFragmentView
				.findViewById(R.id.chatbox_message);
		bqmmSendButton = (BQMMSendButton) mFragmentView
				.findViewById(R.id.chatbox_send);
		bqmmKeyboard = (BQMMKeyboard) mFragmentView
				.findViewById(R.id.chat_msg_input_box);
		// Reuses the SDK instance if one is already held, then attaches the keyboard, edit view
		// and send button before load is called.
		if(bqmm == null){
			bqmm = BQMM.getInstance();
		}
		bqmm.setKeyboard(bqmmKeyboard);
		bqmm.setEditView(bqmmEditview);
		bqmm.setSendButton(bqmmSendButton);
		bqmm.setBQMMEditType(true);
		bqmmEditview.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text in the edit view is turned into emoji sends and then cleared.
				if(s != null && !StringUtil.isEmpty(s.toString())){
					// A single emoji from the edit view takes priority. Otherwise every emoji in
					// the edit view's list is sent and removed through the iterator, so it is not
					// sent again on the next change.
					Emoji emoji = bqmmEditview.getmEmoji();
					if(emoji != null){
						currentEmoji = emoji;
						sendEmoji(emoji);
					}else{
						List<Emoji> emojiList = bqmm.getEditView().getmEmojilist();
						if(emojiList != null && emojiList.size() > 0){
							for (Iterator<Emoji> it = emojiList.iterator(); it.hasNext();) {
								Emoji next = it.next();
								sendEmoji(next);
								it.remove();
							}
						}
					}
					// Clearing the text fires afterTextChanged again with empty text, which the
					// isEmpty check above ignores.
					bqmmEditview.setText("");
				}
			}
		});
		
		// Emojis tapped on the keyboard go through the same check-and-send path. Mixed messages
		// only show a toast.
		bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
			
			@Override
			public void onSendMixedMessage(List<Object> mixedMessages, boolean isMixedMessage) {
				CustomedToast.info("sendMixedMessage");
			}
			
			@Override
			public void onSendFace(Emoji emoji) {
				sendEmoji(emoji);
			}
		});
		
		bqmm.load();
		sendMessage = SendMessageImpl.getInstance();
	}
	
	
	/**
	 * Each async check and upload acts on the emoji it was started for. Codes already in the
	 * global sent set skip the check.
	 */
	private void sendEmoji(Emoji emoji){
		this.currentEmoji = emoji;
		if(emoji != null){
			boolean isSentEmoji = ModelManager.getGlobalModel().isSentEmoji(emoji.getEmoCode());
			if(!isSentEmoji){
				final Emoji checkedEmoji = emoji;
				QiniuUpload.checkUrl(emoji.getEmoCode(), new Callback() {
					@Override
					public void onFailure(Request request, IOException exception) {
						// Delegates to the fragment's empty onFailure, so a failed check sends
						// nothing and records nothing.
						HallChatEmojiFragment.this.onFailure(request, exception);
					}

					@Override
					public void onResponse(Response response) throws IOException {
						onCheckResponse(response, checkedEmoji);
					}
				});
			}else{
				sendMessage(emoji);
			}
		}
	}
	
	private void sendMessage(Emoji emoji){
		// Reads the thumbnail's size. A missing map or key leaves that dimension at 0.
		Map<String, Integer> whMap = ImageUtils.getImageWH(emoji.getPathofThumb());
		int width = 0,height = 0;
		if(whMap!=null){
			if(whMap.get("height")!=null){
				height = whMap.get("height");
			}
			if(whMap.get("width")!=null){
				width = whMap.get("width");
			}
		}
		// Both dimensions are halved before sending; for example, a 200×120 thumbnail goes out as
		// width 100 and height 60. Note that height is passed before width.
		sendMessage.sendHallEmoji(roomId, userId, getEmojiName(emoji.getEmoCode()), 0, height/2, width/2);
		currentEmoji = null;
	}

	public void setRoomId(String roomId){
		this.roomId = roomId;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		
	}

	@Override
	public void onResponse(Response response) throws IOException {
		// Acts on whatever emoji was last passed to sendEmoji, not on a captured one.
		onCheckResponse(response, currentEmoji);
	}

	private void onCheckResponse(Response response, final Emoji emoji) throws IOException {
		// A 200 means the check passed, so the message is sent directly. Any other code uploads
		// the full image under the same name the message uses.
		if(response.code() == 200){
			if(emoji != null){
				sendMessage(emoji);
			}
		}else{
			if(emoji != null){
				QiniuUpload.upload(emoji.getPathofImage(), getEmojiName(emoji.getEmoCode()), new UpCompletionHandler() {
				
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						// Only a successful upload sends the message and records the code. After a
						// failed upload the code stays unrecorded, so the next send of that emoji
						// checks again.
						if(info.isOK()){
							// The code of the emoji this upload was started for.
							String emoCode = emoji.getEmoCode();
							sendMessage(emoji);
							ModelManager.getGlobalModel().addSentEmoji(emoCode);
						}
					}
				});
			}
		}
	}
	
	/**
	 * For example, code "abc" gives "bqmm_abc.gif". The check, the upload key and the message all
	 * use this one name.
	 */
	private String getEmojiName(String emojiCode){
		return "bqmm_"+emojiCode+".gif";
	}
}
