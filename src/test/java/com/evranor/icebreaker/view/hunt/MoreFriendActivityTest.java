/*
 * Drives the invite list of the more-friend screen opened with the "-2" parameter. In each test,
 * women send the signed-in man an invite through the server call createCsNew. The test then opens
 * the screen and checks both the rows and the server state read through Peek. Accepting must open
 * the chat for that invite's cid, empty the list, set the pair's friendType to "1" and leave the
 * inviter an alert. Ignoring all must mark each pair with hiddenBy. Accepting an invite whose
 * friendType was already set to "1" must keep the row and start nothing.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.MoreFriendParam;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MoreFriendActivityTest extends Hunters {

    /**
     * Waits for the adapter and returns the list after laidOut, so that getChildAt and the text
     * lookups see rows.
     */
    private static ListView invites(MoreFriendActivity screen) {
        ListView list = screen.findViewById(R.id.friend_item_list);
        waitFor(() -> list.getAdapter() != null);
        return laidOut(list);
    }

    @Test
    public void acceptingAnInviteOpensTheChatAndTellsTheInviter() {
        LoginData me = me("阿冰", "M");
        JsonObject her = user("小雪", "F");
        String cid = calls(her, "createCsNew", "member", me.profile.getUserId()).get("cid").getAsString();
        MoreFriendActivity screen = open(ActivityType.more_friend, new MoreFriendParam("-2"));
        ListView list = invites(screen);
        // One invite gives one row, so index 0 below is that invite's row.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list).containsAll(List.of("小雪", "拒绝", "接受")));
        list.getChildAt(0).findViewById(R.id.tv_accept_invite).performClick();
        Intent chat = started(screen);
        assertEquals(SingleChatActivity_.class.getName(), screen(chat));
        assertEquals(cid, param(chat, ChatParam.class).getConversationId());
        assertEquals(0, list.getAdapter().getCount());
        // The alert list is read from its end, since the newest alert for the inviter is the
        // acceptance message.
        assertEquals("1", Peek.between(server.state(), me.profile.getUserId(), id(her)).get("friendType").getAsString());
        List<JsonObject> alerts = Peek.alerts(server.state(), id(her));
        assertEquals("阿冰接受了你的邀请", alerts.get(alerts.size() - 1).get("message").getAsString());
    }

    @Test
    public void ignoreAllRejectsEveryPendingInviteAndEmptiesTheList() {
        LoginData me = me("阿冰", "M");
        JsonObject one = user("小雪", "F"), two = user("小雨", "F");
        calls(one, "createCsNew", "member", me.profile.getUserId());
        calls(two, "createCsNew", "member", me.profile.getUserId());
        MoreFriendActivity screen = open(ActivityType.more_friend, new MoreFriendParam("-2"));
        ListView list = invites(screen);
        assertEquals(2, list.getAdapter().getCount());
        // The wait below needs a different adapter object that also holds no rows, so it only ends
        // after the ignore-all reply has rebuilt the list.
        Object before = list.getAdapter();
        screen.findViewById(R.id.delete_invite).performClick();
        waitFor(() -> list.getAdapter() != before && list.getAdapter().getCount() == 0);
        assertTrue(Peek.between(server.state(), me.profile.getUserId(), id(one)).has("hiddenBy"));
        assertTrue(Peek.between(server.state(), me.profile.getUserId(), id(two)).has("hiddenBy"));
    }

    @Test
    public void anInviteAlreadyWithdrawnStaysListedAndOpensNoChat() {
        LoginData me = me("阿冰", "M");
        JsonObject her = user("小雪", "F");
        calls(her, "createCsNew", "member", me.profile.getUserId());
        MoreFriendActivity screen = open(ActivityType.more_friend, new MoreFriendParam("-2"));
        ListView list = invites(screen);
        // The pair is switched to friendType "1" directly in the server state after the list
        // loaded, so the screen still offers an invite the server already treats as handled.
        Peek.between(server.state(), me.profile.getUserId(), id(her)).addProperty("friendType", "1");
        list.getChildAt(0).findViewById(R.id.tv_accept_invite).performClick();
        waitFor(() -> "邀请不存在或已处理".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        // getNextStartedActivity returns null when nothing was started, which shows the refused
        // accept opened no chat.
        assertEquals(null, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
