/*
 * Shows a one-to-one conversation with toUserOpenId and loads older history a page at a time when
 * the user pulls to refresh. init must run after setToUserOpenId and after the list view exists.
 * It registers the status observer, makes an empty anchor message, and starts loadLocalData, which
 * falls back to loadCloudData when the local store returns nothing. Both loaders move the
 * lastestMessage anchor and pass each page to the adapter, and they share the isRefresh and
 * isAllLoaded flags with onRefresh. Incoming batches arrive through addNewMessages, which drops a
 * repeated batch and sends a "messageReaded" notification. onDestroy removes the observer.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.LastMsgTimeModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.chat.base.imkit.base.ListAdapter;
import com.evranor.icebreaker.view.chat.base.imkit.base.ListFragment;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.TimeUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {
	private static final String TAG = "ChatFragment";

	private ChatAdapter mChatAdapter;

	private SendMessage sendMessage;

	/**
	 * Checked with chatWithCustomService in onMessageSend to decide whether outgoing messages are
	 * tagged "csMsg".
	 */
	private String cid;

	/**
	 * Passed to pullMessageHistoryEx as its time bound; a null value is sent as 0.
	 */
	private Long createAt;

	private String toUserOpenId;

	/**
	 * Paging anchor. It starts as an empty message for the peer, and after each non-empty page it
	 * becomes that page's first element, so the next query continues from there.
	 */
	private IMMessage lastestMessage;

	/**
	 * First message of the last batch accepted by addNewMessages. It is compared with the next
	 * batch to skip repeats, and its uuid is sent in the read notice.
	 */
	private IMMessage newestMessage;

	private Handler handler;

	/**
	 * Set by onRefresh and cleared by every callback of both loaders, so a second pull cannot
	 * start a load while one is running.
	 */
	private boolean isRefresh = false;

	/**
	 * Set when a page holds fewer than PAGE_NUM (30) messages, for example 12. After that,
	 * pull-to-refresh only stops the spinner.
	 */
	private boolean isAllLoaded = false;

	private SwipeRefreshLayout swipeRefreshLayout;

	private static final int PAGE_NUM = 30;

	/**
	 * Runs on message status changes. If the message carries a non-empty "isNew" local extension,
	 * that key is removed and the message is saved again through sendMessage.updateMessage. The
	 * list is redrawn either way.
	 */
	Observer<IMMessage> imMessageObserver = new Observer<IMMessage>() {
		@Override
		public void onEvent(IMMessage imMessage) {
			MsgStatusEnum status = imMessage.getStatus();

			int value = status.getValue();
			Map<String, Object> localExtension = imMessage.getLocalExtension();
			if (localExtension != null) {
				String isNew = (String) localExtension.get("isNew");
				if (!StringUtil.isEmpty(isNew)) {
					localExtension.remove("isNew");
					sendMessage.updateMessage(imMessage);
				}
			}
			mChatAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initSwipeLayout(mFragmentView);
		return mFragmentView;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.chat_list;
	}

	@Override
	public ListView findListView(View fragmentView) {
		ListView lv = (ListView) fragmentView.findViewById(R.id.chat_list);
		return lv;
	}

	@Override
	public ListAdapter buildAdapter(Activity activity) {
		mChatAdapter = new ChatAdapter(activity);
		return mChatAdapter;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 设置聊天背景
	 */
	public void setChatBg(int csType) {
	}

	public void init() {
		lastestMessage = null;
		registerMessageListener();
		// The anchor is an empty P2P message for toUserOpenId with time 0, built from the current
		// peer id.
		if (lastestMessage == null) {
			lastestMessage = MessageBuilder.createEmptyMessage(toUserOpenId,
					SessionTypeEnum.P2P, 0);
		}
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		sendMessage = SendMessageImpl.getInstance();
		// The first load passes true so that the page scrolls to the bottom when it arrives. The
		// scrollToBottom on the next line runs at once, before that asynchronous result.
		loadLocalData(true);
		scrollToBottom();
	}

	protected void initSwipeLayout(View parent) {
		handler = new Handler();
		swipeRefreshLayout = (SwipeRefreshLayout) parent
				.findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	/**
	 * 将新收到的messagelist与adapter中最新的item进行对比
	 * 
	 * @param messages
	 *            接受到的新消息
	 */
	public void addNewMessages(List<IMMessage> messages) {
		// 添加过滤 messagelist第一个元素的uuid于adapter的 message的uuid比较即可判断拉去的消息是否为重复
		if (messages == null || messages.size() <= 0) {
			// A null or empty batch returns without changing newestMessage.
			return;
		} else {
			// If the first uuid equals that of the last received batch, this batch is already
			// shown and is dropped.
			if (newestMessage == null || newestMessage.getUuid() == null
					|| !newestMessage.getUuid().equals(messages.get(0).getUuid())) {
				mChatAdapter.setList(messages, true);
				if (messages != null && messages.size() > 0) {
					// The first element is remembered as the newest, and a "messageReaded" notice
					// carries its uuid.
					newestMessage = messages.get(0);
					// 更新最新-消息的时间为阅读时间
					LastMsgTimeModel.getInstance().updateLastMsgTime(
							String.valueOf(ModelManager.getMemoryModel().getMyOpenId()),
							newestMessage.getFromAccount(),
							TimeUtil.getServerTime());
					sendMessage
							.sendCustomNotification(String.valueOf(ModelManager.getMemoryModel().getMyOpenId()),
									toUserOpenId, "messageReaded", newestMessage.getUuid());
				}
			} else {
				return;
			}
		}
	}

	public void registerMessageListener() {
		NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(
				imMessageObserver, true);
	}

	/**
	 * Asks the local store for up to PAGE_NUM messages in the QUERY_OLD direction from the anchor.
	 * An empty or null result goes on to the cloud with the same first flag. Otherwise the page is
	 * shown, a read notice is sent with the new anchor's uuid, and isAllLoaded is set from the
	 * page size.
	 */
	private void loadLocalData(final boolean first) {
		NIMClient
				.getService(MsgService.class)
				.queryMessageListEx(lastestMessage, QueryDirectionEnum.QUERY_OLD, PAGE_NUM, true)
				.setCallback(new RequestCallback<List<IMMessage>>() {
					@Override
					public void onSuccess(List<IMMessage> param) {
						if (param == null || param.size() == 0) {
							loadCloudData(first);
						} else {
							if (param.size() > 0) {
								lastestMessage = param.get(0);
							}
							mChatAdapter.setList(param, false);
							sendMessage.sendCustomNotification(
									String.valueOf(ModelManager.getMemoryModel().getMyOpenId()),
									toUserOpenId, "messageReaded",
									lastestMessage.getUuid());
							if (param.size() < PAGE_NUM) {
								isAllLoaded = true;
							} else {
								isAllLoaded = false;
							}
							// Only the first load jumps to the bottom; loads from onRefresh pass
							// false and keep the user's position.
							if (first) {
								scrollToBottom();
							}
							isRefresh = false;
							swipeRefreshLayout.setRefreshing(false);
							// Transcript mode goes back to NORMAL because onRefresh set it to
							// DISABLED before this load began.
							mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
						}

					}

					@Override
					public void onFailed(int code) {
						// Failures only clear the refresh state. The anchor and isAllLoaded stay
						// as they were, so the next pull retries the same page.
						isRefresh = false;
						swipeRefreshLayout.setRefreshing(false);
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					}

					@Override
					public void onException(Throwable exception) {
						isRefresh = false;
						swipeRefreshLayout.setRefreshing(false);
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					}
				});
	}

	/**
	 * Pulls up to PAGE_NUM messages from the server in the QUERY_OLD direction from the anchor,
	 * bounded by createAt. An empty or null result marks the history as fully loaded.
	 */
	private void loadCloudData(final boolean first) {
		NIMClient
				.getService(MsgService.class)
				.pullMessageHistoryEx(lastestMessage, createAt == null ? 0 : createAt,
						PAGE_NUM, QueryDirectionEnum.QUERY_OLD, true)
				.setCallback(new RequestCallback<List<IMMessage>>() {
					@Override
					public void onSuccess(List<IMMessage> param) {
						if (param == null || param.size() <= 0) {
							isAllLoaded = true;
						} else {
							// The anchor is taken after the list is reversed; unlike the local
							// path, the cloud result is reversed before it is shown.
							Collections.reverse(param);
							lastestMessage = param.get(0);
							mChatAdapter.setList(param, false);
							if (param.size() < PAGE_NUM) {
								isAllLoaded = true;
							} else {
								isAllLoaded = false;
							}
							if (first) {
								scrollToBottom();
							}
						}
						// Unlike the local path, the refresh state is reset after empty results as
						// well as non-empty ones.
						isRefresh = false;
						swipeRefreshLayout.setRefreshing(false);
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					}

					@Override
					public void onFailed(int code) {
						isRefresh = false;
						swipeRefreshLayout.setRefreshing(false);
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					}

					@Override
					public void onException(Throwable exception) {
						isRefresh = false;
						swipeRefreshLayout.setRefreshing(false);
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					}
				});
	}

	public void scrollToBottom() {
		mListView.setSelection(mChatAdapter.getCount() - 1);
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
	}

	/**
	 * 发送消息成功回调函数
	 * 
	 * @param chatMessage
	 */
	public void onMessageSend(IMMessage chatMessage) {
		// For customer-service conversations, the local extension gets "csMsg"="y", with a new map
		// made if none exists. The message is saved through updateMessage before it is added to
		// the list.
		if (ModelManager.getMemoryModel().chatWithCustomService(cid)) {
			Map<String, Object> localExtension = chatMessage.getLocalExtension();
			if (localExtension == null) {
				localExtension = new HashMap<String, Object>();
			}
			localExtension.put("csMsg", "y");
			chatMessage.setLocalExtension(localExtension);
			sendMessage.updateMessage(chatMessage);
		}
		mChatAdapter.addChatMessage(chatMessage);
		scrollToBottom();
	}

	public void deleteMessage(IMMessage imMessage) {
		mChatAdapter.removeChatMessage(imMessage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the observer that init registered, by passing false.
		NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(
				imMessageObserver, false);
	}

	@Override
	public void onRefresh() {
		// Pulls that come while a load is running are ignored. Otherwise, after 500 ms the handler
		// either stops the spinner, when all history is loaded, or loads the next older local page
		// without scrolling.
		if (!isRefresh) {
			isRefresh = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isAllLoaded) {
						isRefresh = false;
						swipeRefreshLayout.setRefreshing(false);
					} else {
						// Auto-scroll to the bottom is disabled until the older-page load
						// completes.
						mListView
								.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
						loadLocalData(false);
					}
				}
			}, 500);
		}
	}

	public void setToUserOpenId(String toUserOpenId) {
		this.toUserOpenId = toUserOpenId;
	}

	public String getToUserOpenId() {
		return this.toUserOpenId;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCreateAt(Long createAt) {
		// Stored here and read only when loadCloudData builds its server request.
		this.createAt = createAt;
	}
}
