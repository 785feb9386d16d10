/*
 * Checks the strangers screen. Of two conversations, only the one with friendType "1" is listed,
 * and clicking it starts SingleChatActivity_ with that conversation's cid in its ChatParam.
 * syncChats loads the conversation list into ChatModel the way login does, so the screen opens on
 * data that is already there.
 */
package com.evranor.icebreaker.view.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatStrangerActivityTest extends AppTest {

    /** Pulls the conversation list from the server as login does, until it holds the count. */
    static void syncChats(int count) {
        ChatModel.getInstance().synchChatListFromServer("test", true);
        // Waits until ChatModel holds exactly count conversations, for example 2 for the two made
        // in the test.
        waitFor(() -> ChatModel.getInstance().getAllChatList().size() == count);
    }

    @Test
    public void onlyStrangerChatsAreListedAndOneOpensItsChat() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        // A second conversation with friendType "2", which must stay off this screen; syncChats(2)
        // first confirms that both were loaded.
        SingleChatActivityTest.chat(p.me, SingleChatActivityTest.user("阿紫", "F"), "2");
        syncChats(2);

        Activity strangers = open(ActivityType.chat_stranger, null);
        ListView list = strangers.findViewById(R.id.listView_stranger);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("小雪"));

        list.getAdapter().getView(0, null, list).performClick();
        Intent chat = shadowOf(strangers).getNextStartedActivity();
        assertEquals(SingleChatActivity_.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra(ChatParam.class.getName()).contains(p.cid));
    }
}
