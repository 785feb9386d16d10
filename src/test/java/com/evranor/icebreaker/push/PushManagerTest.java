/*
 * Each test signs in a new user and logs in through YWLogin on a WithdrawHistoryActivity host. It
 * then sends custom notification contents through the NIM MsgService and expects them to reach the
 * app's handlers by the time the main looper idles. Results are read from the banner under
 * R.id.rl_root, from the intents started by tapping it, from status-bar notifications, or from
 * EventBus events. The server started in AppTest's @BeforeClass serves the whole class, so each
 * test uses its own mobile number.
 */
package com.evranor.icebreaker.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.event.ChatListEvent;
import com.evranor.icebreaker.event.GameEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.evranor.icebreaker.view.hunt.MoreFriendActivity;
import com.evranor.icebreaker.view.profile.WithdrawHistoryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J117 IM custom notifications, J118 the push handlers, J119 the top banner they show. */
public class PushManagerTest extends AppTest {

    /** Signed in as the login screen does it (YWLogin registers the notification listener), on a screen of the app. */
    private static Activity onScreen(String mobile) {
        LoginData me = signIn(mobile, "推送", "M");
        Activity top = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
        YWLogin.ywLogin(top, String.valueOf(me.profile.openId), me.profile.imPassword, true, null);
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // Consumes the login's own screen start, so later getNextStartedActivity calls see only
        // what a banner tap starts.
        shadowOf(top).getNextStartedActivity(); // the main tabs of the login
        return top;
    }

    private static void push(String content) {
        CustomNotification notification = new CustomNotification();
        notification.setContent(content);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        // Idles so the banner is added and laid out before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> banner(Activity top) {
        // findViewById gives null when no banner is shown, and texts would then fail, so call this
        // only where a banner is expected.
        return texts(top.getWindow().getDecorView().findViewById(R.id.rl_root));
    }

    @Test
    public void aChatMessageShowsTheBannerAndATapOpensTheChat() {
        Activity top = onScreen("13991000001");
        push("{\"msgType\":\"chat\",\"value\":{\"cid\":\"c9\",\"userId\":\"123\",\"text\":\"在吗\",\"chat\":{\"title\":\"小美\"}}}");
        assertTrue(banner(top).toString(), banner(top).containsAll(java.util.Arrays.asList("小美", "在吗")));
        top.getWindow().getDecorView().findViewById(R.id.rl_root).performClick();
        Intent chat = shadowOf(top).getNextStartedActivity();
        assertEquals(SingleChatActivity_.class.getName(), chat.getComponent().getClassName());
        ChatParam param = new Gson().fromJson(chat.getStringExtra(ChatParam.class.getName()), ChatParam.class);
        assertEquals("c9", param.getConversationId());
        // For the pushed userId "123", the chat parameters are expected to carry toUserId "10123".
        assertTrue(chat.getStringExtra(ChatParam.class.getName()).contains("\"toUserId\":\"10123\""));
        // Tapping the banner is expected to remove it from the window.
        assertNull(top.getWindow().getDecorView().findViewById(R.id.rl_root));
    }

    @Test
    public void statusChangesNotifyWithTheirOwnTexts() {
        Activity top = onScreen("13991000002");
        push("{\"msgType\":\"status\",\"value\":{\"status\":\"INVITED\",\"cid\":\"c2\",\"chat\":{\"title\":\"Tom\"}}}");
        assertTrue(banner(top).contains("Hi,我是Tom,一起撩聊吗？"));
        // A second status for the same cid; the test expects the banner to show the accept text
        // afterwards.
        push("{\"msgType\":\"status\",\"value\":{\"status\":\"ACCEPT\",\"cid\":\"c2\",\"userId\":\"5\",\"text\":\"x\",\"chat\":{\"title\":\"Tom\"}}}");
        assertTrue(banner(top).contains("我接受了你的邀请,一起玩啊!"));
    }

    @Test
    public void anInviteShowsTheBannerAndATapListsTheInviter() {
        Activity top = onScreen("13991000007");
        JsonObject her = server.state().newUser("13991000107");
        her.addProperty("nickName", "小雪");
        her.addProperty("sex", "F");
        // Her token comes from the login answer alone, so post acts as her phone while the device
        // stays signed in as the first user.
        String token = new Gson().fromJson(server.state().loginAnswer(her, false), LoginData.class).session.accessToken;
        // createCsNew with this device's user as member returns the cid that the invite push then
        // refers to.
        String cid = post(token, "createCsNew", "member", ModelManager.getMemoryModel().getMyUserId())
                .getAsJsonObject("data").get("cid").getAsString();
        push("{\"msgType\":\"status\",\"value\":{\"status\":\"INVITED\",\"cid\":\"" + cid + "\",\"userId\":\""
                + her.get("userId").getAsLong() + "\",\"chat\":{\"title\":\"小雪\"}}}");
        assertTrue(banner(top).contains("Hi,我是小雪,一起撩聊吗？"));
        top.getWindow().getDecorView().findViewById(R.id.rl_root).performClick();
        MoreFriendActivity invites = next(top);
        ListView list = invites.findViewById(R.id.friend_item_list);
        waitFor(() -> list.getAdapter() != null);
        // Exactly one row is expected, the inviter, and its view is built with a null convertView
        // so its texts can be read.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("小雪"));
    }

    @Test
    public void emptyChallengesSearchNoticesAndUnknownTypesShowNothing() {
        Activity top = onScreen("13991000003");
        // Three pushes that should leave no banner: a challenge with empty text, a notify_search
        // notice, and an unknown msgType.
        push("{\"msgType\":\"challenge\",\"value\":{\"cid\":\"c3\",\"text\":\"\"}}");
        push("{\"msgType\":\"notify\",\"msgTypeDetail\":\"notify_search\",\"value\":{\"text\":\"有人搜索了你\"}}");
        push("{\"msgType\":\"nothing\",\"value\":{\"text\":\"?\"}}");
        assertNull(top.getWindow().getDecorView().findViewById(R.id.rl_root));
    }

    @Test
    public void inTheBackgroundANotificationGoesToTheStatusBar() {
        onScreen("13991000004");
        // Marks the app inactive, so the follow push is expected in NotificationManager rather
        // than as a banner.
        ModelManager.getGlobalModel().setIsActive(false);
        push("{\"msgType\":\"follow\",\"value\":{\"cid\":\"c4\",\"text\":\"小美关注了你\",\"chat\":{\"title\":\"小美\"}}}");
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // One notification, titled from chat.title, with value.text as its body.
        assertEquals(1, shown.size());
        assertEquals("小美", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("小美关注了你", shadowOf(shown.get(0)).getContentText().toString());
    }

    @Test
    public void aReadReceiptRefreshesTheChatList() {
        onScreen("13991000005");
        ChatListSeen listener = new ChatListSeen();
        List<ChatListEvent> seen = listener.seen;
        EventBus.getDefault().register(listener);
        try {
            // A top-level "type" of messageReaded, with no msgType or value, is expected to post a
            // ChatListEvent.
            push("{\"type\":\"messageReaded\",\"cid\":\"c5\"}");
            assertFalse(seen.isEmpty());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void aGamePushTellsTheChatAndShowsItsAlert() {
        Activity top = onScreen("13991000006");
        GameSeen listener = new GameSeen();
        EventBus.getDefault().register(listener);
        try {
            // Unregistering in finally still leaves the collected events in listener.seen for the
            // assertions after it.
            push("{\"msgType\":\"game\",\"value\":{\"cid\":\"c6\",\"alertContent\":\"小美邀请你玩骰子\",\"opValue\":1,\"chat\":{\"title\":\"小美\"}}}");
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // One GameEvent, carrying the cid and a friend profile whose nickname comes from
        // chat.title.
        assertEquals(1, listener.seen.size());
        assertEquals("c6", listener.seen.get(0).getCid());
        assertEquals("小美", listener.seen.get(0).getFriendProfile().getNickName());
        assertTrue(banner(top).containsAll(java.util.Arrays.asList("小美", "小美邀请你玩骰子")));
        top.getWindow().getDecorView().findViewById(R.id.rl_root).performClick();
        assertTrue(shadowOf(top).getNextStartedActivity().getStringExtra(ChatParam.class.getName()).contains("c6"));
    }

    public static class GameSeen {
        /**
         * Read directly by the tests after the push has been handled on the main looper.
         */
        final List<GameEvent> seen = new ArrayList<GameEvent>();

        @Subscribe
        public void onEvent(GameEvent event) {
            seen.add(event);
        }
    }

    public static class ChatListSeen {
        final List<ChatListEvent> seen = new ArrayList<ChatListEvent>();

        @Subscribe
        public void onEventMainThread(ChatListEvent event) {
            seen.add(event);
        }
    }
}
