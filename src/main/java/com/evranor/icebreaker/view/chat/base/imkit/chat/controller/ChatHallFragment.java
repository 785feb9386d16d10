/*
 * Chat-hall list screen. Creating the view wires up pull-to-refresh and enters the hall chat room.
 * On a successful entry it loads the newest history page and registers itself with the memory
 * model so that sent messages can be pushed in through onMessageSend. History arrives in pages of
 * 100 and is filtered down to the shown content types before being put at the front of the
 * adapter. Pulling down asks for the page older than lastMsg. The isLoadingOlder, isRefresh and
 * destroyed flags keep these callbacks from overlapping or running after teardown.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.YWMessageUtil;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.util.RoomIdUtil;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.evranor.icebreaker.view.chat.base.imkit.base.ListAdapter;
import com.evranor.icebreaker.view.chat.base.imkit.base.ListFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sylarix.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatHallFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ChatHallFragment";
    /**
     * Re-read in enterChatRoom, so the value at entry time is the one used for every history
     * request.
     */
    private String roomId = RoomIdUtil.getHallId();
    private ChatAdapter chatAdapter;
    private List<IMMessage> data = new ArrayList<IMMessage>();
    private boolean isRefresh = false;
    private boolean isAllLoaded = false;
    private boolean isLoadingOlder = false;
    private boolean destroyed = false;
    /**
     * Last element of the most recent page. Its time minus one is the anchor for fetching the next
     * older page.
     */
    ChatRoomMessage lastMsg = null;
    ChatRoomMessage firstMsg = null;
    private Handler handler;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass call must come first because mFragmentView and mListView are used right
        // after it.
        super.onCreateView(inflater, container, savedInstanceState);
        initSwipeLayout(mFragmentView);
        // Entry is asynchronous. The history load and init run only in the success callback.
        enterChatRoom();
        return mFragmentView;
    }

    private void init() {
        // Pauses image loading while the list scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        ModelManager.getMemoryModel().setChatHallFragment(this);
    }


    /**
     * Jumps to the last row, then switches transcript mode back to normal so later appends keep
     * the list pinned to the bottom.
     */
    private void scrollToBottom() {
        mListView.setSelection(chatAdapter.getCount() - 1);
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
    }


    private void getHistoryMessage(long msgTime, final boolean isFirst) {
        // Requests up to 100 messages before msgTime. The recursion below relies on a full page
        // having exactly 100 items.
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, msgTime, 100)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> result) {
                        isLoadingOlder = false;
                        if (result != null && result.size() > 0) {
                            firstMsg = result.get(0);
                            lastMsg = result.get(result.size() - 1);
                            //List<ChatRoomMessage>转换成List<IMMessage>
                            data.clear();
                            // Walks backwards so that data ends up in the reverse of the SDK's
                            // order before the block is added at the front.
                            for (int i = result.size() - 1; i >= 0; i--) {
                                if (MsgTypeEnum.text == result.get(i).getMsgType()) {
                                    MsgContent c = YWMessageUtil.parseMsgContent(result.get(i));
                                    // Only SDK text messages whose parsed contentType is text,
                                    // audio, emoji or chatRoomLocalShare are kept. All other
                                    // messages are dropped from display.
                                    if (c.contentType.equals("text") ||
                                            c.contentType.equals("audio")
                                            || c.contentType.equals("emoji")
                                            || c.contentType.equals("chatRoomLocalShare")) {
                                        data.add(result.get(i));
                                    }
                                }
                            }
                            //处理UI展示
                            chatAdapter.addChatMessageFront(data);
                            // If a full page yields fewer than 10 displayable messages, the next
                            // older page is fetched at once. For example, 100 results with 3 kept
                            // leads to a fetch from lastMsg time minus 1. A page of 99 stops the
                            // chain.
                            if (result.size() == 100 && data.size() < 10) {
                                isLoadingOlder = true;
                                getHistoryMessage(lastMsg.getTime() - 1, isFirst);
                            }
                        }
                        // Runs even for an empty result, so the first load always ends scrolled to
                        // the bottom.
                        if (isFirst) {
                            scrollToBottom();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Clearing the flag on failure lets the next pull-down retry.
                        isLoadingOlder = false;
                    }

                    @Override
                    public void onException(Throwable exception) {
                        isLoadingOlder = false;
                    }
                });
    }

    private void enterChatRoom() {
        roomId = RoomIdUtil.getHallId();
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                // Stops the history load and the memory-model registration if the fragment was
                // destroyed while entry was pending.
                if (destroyed) {
                    return;
                }
                getHistoryMessage(TimeUtil.getServerTime(), true);
                // init comes after the history request, so the scroll listener and registration
                // only exist once entry has succeeded.
                init();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    protected void initSwipeLayout(View swipeLayout) {
        handler = new Handler();
        swipeRefreshLayout = (SwipeRefreshLayout) swipeLayout.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chat_list;
    }

    @Override
    public ListView findListView(View fragmentView) {
        ListView listView = (ListView) fragmentView.findViewById(R.id.chat_list);
        return listView;
    }

    @Override
    public ListAdapter buildAdapter(Activity activity) {
        chatAdapter = new ChatAdapter(activity);
        return chatAdapter;
    }

    @Override
    public void onRefresh() {
        // Ignores repeated pulls while a delayed run is still pending.
        if (!isRefresh) {
            isRefresh = true;
            // Does its work 500 ms after the pull.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAllLoaded) {
                        isRefresh = false;
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // Disabled so that rows added at the front do not drag the view to the
                        // bottom.
                        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                        // Nothing is requested before the first page sets lastMsg, or while an
                        // older-page chain is still running.
                        if (null != lastMsg && !isLoadingOlder) {
                            isLoadingOlder = true;
                            getHistoryMessage(lastMsg.getTime() - 1, false);
                        }
                        // The spinner stops as soon as the request is sent, not when its results
                        // arrive.
                        isRefresh = false;
                        swipeRefreshLayout.setRefreshing(false);
                        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                    }
                }
            }, 500);
        }
    }

    public void onMessageSend(IMMessage message) {

        // Appends the message at the adapter's end.
        chatAdapter.addChatMessage(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so that a late entry callback sees it and returns early.
        destroyed = true;
        // Unregisters this fragment from the memory model.
        ModelManager.getMemoryModel().setChatHallFragment(null);
    }
}
