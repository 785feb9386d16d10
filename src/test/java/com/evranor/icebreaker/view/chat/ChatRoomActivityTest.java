/*
 * Drives the live chat room screen against the test server and the NIM chat room service: a host
 * creates and opens her room, a guest joins, follows her and chats, and a black-listed guest is
 * sent away. run, createRoom, openRoom and roomTexts are helpers that other tests can share.
 * roomTexts reads the room's messages over IM as a member would, so the checks rest on what the
 * room received rather than on what a screen drew. Each test signs in through
 * SingleChatActivityTest.pair before creating a room, because the room is made for whoever is
 * signed in.
 */
package com.evranor.icebreaker.view.chat;

import android.app.Activity;
import android.widget.EditText;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatRoomParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.room.CreateChatRoomAction;
import com.evranor.icebreaker.remote.action.room.OpenChatRoomAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.room.ChatRoomData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatRoomActivityTest extends AppTest {

    /** Runs the action and waits for its answer. */
    public static <A extends BaseAction> A run(A action) {
        // The holder array lets the callback set the flag the wait polls. The action itself is
        // returned, so callers can read its data once the answer is in.
        boolean[] done = {false};
        action.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction a) {
                done[0] = true;
            }
        }).enquene(null);
        waitFor(() -> done[0]);
        return action;
    }

    /** The signed-in user's own room, made as the conversation list makes it. */
    public static String createRoom(String name) {
        String roomId = run(new CreateChatRoomAction(name)).getData(ChatRoomData.class).roomId;
        // Stores the new room id on the signed-in profile, so the screen can match the opened room
        // against the user's own room.
        ModelManager.getMemoryModel().getUserProfile().roomId = roomId;
        return roomId;
    }

    public static Activity openRoom(String roomId) {
        ChatRoomParam param = new ChatRoomParam();
        param.roomId = roomId;
        return open(ActivityType.chat_room, param);
    }

    /** The room's messages as a member reads them (oldest last). */
    public static String roomTexts(String roomId) {
        List<ChatRoomMessage> all = new ArrayList<ChatRoomMessage>();
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId));
        // The time limit is a minute ahead, so messages sent just before this call are still older
        // than it; at most 100 messages are asked for.
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, System.currentTimeMillis() + 60_000, 100)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        if (result != null) {
                            all.addAll(result);
                        }
                    }
                });
        // The list is read as soon as this wait returns, so only results the callback has added by
        // then are included.
        waitFor(() -> true);
        StringBuilder texts = new StringBuilder();
        for (ChatRoomMessage m : all) {
            texts.append(m.getContent()).append('\n');
        }
        return texts.toString();
    }

    @Test
    public void theHostOpensHerRoomWithItsRulesAndAnnouncesIt() {
        SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        String roomId = createRoom("小雪");
        Activity room = openRoom(roomId);
        // The host is shown the room's rules in a dialog, and her opening announcement must reach
        // the room's messages.
        SingleChatActivityTest.waitForDialog("直播间规则");
        waitFor(() -> roomTexts(roomId).contains("我开始直播啦"));
        // Only the host's screen has the beautify button; the guest test checks that it is absent.
        assertTrue(room.findViewById(R.id.chat_room_beautify_iv) != null);
    }

    @Test
    public void aGuestSeesTheHostFollowsHerAndChats() {
        SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        String roomId = createRoom("小雪");
        run(new OpenChatRoomAction("room"));
        // pair signs in a new 阿冰 user, so from here on the guest acts, not the host.
        SingleChatActivityTest.pair("阿冰", "M", "路人", "1");
        Activity room = openRoom(roomId);
        waitFor(() -> texts(room.getWindow().getDecorView()).contains("小雪"));
        // The guest's screen must show the host's name and an online count of one.
        assertTrue(texts(room.getWindow().getDecorView()).contains("在线: 1人"));
        assertTrue(room.findViewById(R.id.chat_room_beautify_iv) == null);

        room.findViewById(R.id.chat_room_follow_tv).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(room.getWindow().getDecorView()).contains("已关注"));

        ((EditText) room.findViewById(R.id.room_chat_input_message)).setText("主播好");
        room.findViewById(R.id.room_chat_input_send).performClick();
        waitFor(() -> roomTexts(roomId).contains("主播好"));
        // Following the host also posts a follow announcement into the room, next to the guest's
        // own text.
        assertTrue(roomTexts(roomId).contains("我关注了 小雪"));
    }

    @Test
    public void aBlackListedGuestIsTurnedAway() {
        SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        String roomId = createRoom("小雪");
        run(new OpenChatRoomAction("room"));
        JsonObject guest = SingleChatActivityTest.user("阿冰", "M");
        // Still signed in as the host, she enters her room over IM and black-lists the guest by
        // openId before the guest has signed in at all.
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId));
        waitFor(() -> true);
        NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(true, new MemberOption(roomId, guest.get("openId").getAsString()));
        waitFor(() -> true);

        SingleChatActivityTest.signInAs(guest);
        Activity room = openRoom(roomId);
        // Opening a room as a black-listed user makes the screen finish itself and show this
        // toast.
        waitFor(room::isFinishing);
        assertEquals("您已被拉黑,无法进入该房间", ShadowToast.getTextOfLatestToast());
    }
}
