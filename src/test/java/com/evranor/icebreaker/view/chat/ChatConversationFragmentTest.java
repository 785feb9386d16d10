/*
 * Opens the chat tab of the main screen and checks what it offers. A conversation row opens its
 * single chat, and the head entries open friends and strangers. The live-room entry appears for a
 * woman and opens a room only with the live right. withText searches the view tree depth-first for
 * an exact text and climbs to the nearest ancestor with a click listener, because text views
 * inside rows and head items may have none. SingleChatActivityTest.pair sets up the two named
 * users, and the tests read cid, roomId and login data from the Pair it returns.
 */
package com.evranor.icebreaker.view.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.ChatRoomParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.home.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatConversationFragmentTest extends AppTest {

    /** The main tabs with the chat tab chosen, as a user reaches the conversation list. */
    static Activity chatTab() {
        Activity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // The conversation list only exists after the chat tab's fragment is attached, hence the
        // wait.
        main.findViewById(R.id.tab_main_chat).performClick();
        waitFor(() -> main.findViewById(R.id.chat_conversations) != null);
        return main;
    }

    /** The clickable view that shows the text (or holds a view that does), under the root. */
    public static View withText(View root, String text) {
        // Only an exact whole-text match counts, so "好友" does not match a longer label that
        // contains it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            // Climbs until an ancestor has a click listener. If none does, it stops at the top
            // view, which is returned even though it has no listener.
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Children are searched in order, and the first match wins. null means the text is nowhere
        // under root.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theConversationsAreListedAndOneOpensItsChat() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        ChatStrangerActivityTest.syncChats(1);
        Activity main = chatTab();
        ListView list = main.findViewById(R.id.chat_conversations);
        // Header rows sit before the data rows, so the first conversation is at the position given
        // by the header count.
        int first = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter().getCount() > first);
        // A null convertView makes the adapter build a fresh row to read.
        assertTrue(texts(list.getAdapter().getView(first, null, list)).contains("小雪"));

        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleChatActivity_.class.getName(), chat.getComponent().getClassName());
        // The ChatParam extra is JSON, and it must name the pair's conversation id.
        assertTrue(chat.getStringExtra(ChatParam.class.getName()).contains(p.cid));
    }

    @Test
    public void theHeadOpensFriendsAndStrangers() {
        SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        Activity main = chatTab();
        View head = main.findViewById(R.id.recyclerView_message_head);
        waitFor(() -> withText(head, "好友") != null);
        withText(head, "好友").performClick();
        assertEquals(HistoryChatActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        withText(head, "陌生人").performClick();
        assertEquals(ChatStrangerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A man's head has no live-room entry.
        assertTrue(withText(head, "直播间") == null);
    }

    @Test
    public void aWomanWithoutTheLiveRightCannotOpenARoom() {
        SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        Activity main = chatTab();
        View head = main.findViewById(R.id.recyclerView_message_head);
        waitFor(() -> withText(head, "直播间") != null);
        withText(head, "直播间").performClick();
        assertEquals("不可以开启直播", ShadowToast.getTextOfLatestToast());
        // A refused room starts no activity.
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }

    @Test
    public void aWomanWithTheLiveRightCreatesHerRoomAndEntersIt() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        // opValue is set to 8192 on the in-memory profile before the tab opens; with that value
        // the room entry creates and enters a room.
        ModelManager.getMemoryModel().getUserProfile().opValue = 8192;
        Activity main = chatTab();
        View head = main.findViewById(R.id.recyclerView_message_head);
        waitFor(() -> withText(head, "直播间") != null);
        withText(head, "直播间").performClick();
        // Creating the room goes through the server, so the start is awaited.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        String roomId = p.meJson.get("roomId").getAsString();
        assertTrue(room.getStringExtra(ChatRoomParam.class.getName()).contains(roomId));
        // The new room id is also written to the profile.
        assertEquals(roomId, ModelManager.getMemoryModel().getUserProfile().roomId);
    }

    @Test
    public void theSystemMessageRowOpensTheMessagesOfEveryType() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        // The friend follows the user with the access token from the server's login answer, which
        // puts a follow message into the system messages.
        post(server.state().loginAnswer(p.friend, false).getAsJsonObject("session").get("accessToken").getAsString(),
                "follow", "toUid", p.me.profile.getUserId());
        Activity main = chatTab();
        main.findViewById(R.id.fr_system).performClick();
        // next() takes the activity the system row started.
        Activity messages = next(main);
        waitFor(() -> SingleChatActivityTest.listTexts(messages, R.id.lv_system).contains("小雪关注了你"));
        assertTrue(texts(messages.getWindow().getDecorView()).contains("系统消息"));
    }
}
