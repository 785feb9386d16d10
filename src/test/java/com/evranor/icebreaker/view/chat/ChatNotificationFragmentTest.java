/*
 * Checks that a follow arrives in the chat screen's notification tab as one grouped row showing
 * its kind, text and unread count, and that clicking the row starts the system-message screen for
 * follows. The friend is signed in to send the follow through FollowAction, and that action's
 * callback ends the wait. Only after that is the followed user signed in again and the tab opened,
 * so the notice already exists when the list loads.
 */
package com.evranor.icebreaker.view.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.SystemMessageParam;
import com.evranor.icebreaker.remote.action.follow.FollowAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.follow.FollowRequest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatNotificationFragmentTest extends AppTest {

    @Test
    public void noticesAreGroupedWithTheirUnreadCountAndOpenTheirMessages() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        SingleChatActivityTest.signInAs(p.friend);
        // A one-element array lets the anonymous callback set a flag that the waiting lambda
        // reads.
        boolean[] done = {false};
        new FollowAction(FollowRequest.FollowType.follow, (int) p.me.profile.getUserId()).setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                done[0] = true;
            }
        }).enquene(null);
        waitFor(() -> done[0]);
        SingleChatActivityTest.signInAs(p.meJson);

        Activity main = ChatConversationFragmentTest.chatTab();
        main.findViewById(R.id.chat_title_tab_notification).performClick();
        // The list is filled only after the tab's data arrives, so the wait needs both the view
        // and a non-empty adapter.
        waitFor(() -> main.findViewById(R.id.listView_notification) != null
                && ((ListView) main.findViewById(R.id.listView_notification)).getAdapter().getCount() > 0);
        ListView list = main.findViewById(R.id.listView_notification);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        List<String> shown = texts(row);
        assertTrue(shown.toString(), shown.contains("关注") && shown.contains("阿冰关注了你") && shown.contains("1"));

        row.performClick();
        Intent messages = shadowOf(main).getNextStartedActivity();
        // The system-message screen receives its SystemMessageParam as a string extra keyed by the
        // class name, and that string must name the follow kind.
        assertTrue(messages.getStringExtra(SystemMessageParam.class.getName()).contains("follow"));
    }
}
