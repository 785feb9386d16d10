/*
 * Tests the system message screen for a given message type. Each invite sent with createCsNew
 * leaves an alert for the signed-in user, which the screen shows as a row. The tests check the
 * row's unread mark and the isRead flag in the server's alert records. Tapping a row hides its
 * mark at once, opens the sender's profile and marks the first alert read. The read-all button
 * marks both alerts, and the gift list shows the empty view.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.SystemMessageParam;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.UserProfileActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SystemMessageActivityTest extends Hunters {

    private static SystemMessageActivity messages(String type) {
        SystemMessageParam param = new SystemMessageParam();
        param.type = type;
        param.title = "邀请";
        SystemMessageActivity screen = open(ActivityType.system_message, param);
        ListView list = screen.findViewById(R.id.lv_system);
        // The wait ends when the adapter holds more than its header and footer rows, or when the
        // empty view shows, so the helper works for both full and empty lists.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                || screen.findViewById(R.id.layout_no_msg_view).getVisibility() == View.VISIBLE);
        laidOut(list);
        return screen;
    }

    /**
     * True when the alert at that index in the user's server records has isRead set to "y".
     */
    private static boolean read(long user, int index) {
        return "y".equals(Peek.alerts(server.state(), user).get(index).get("isRead").getAsString());
    }

    @Test
    public void tappingAMessageMarksItReadAndOpensTheSender() {
        LoginData me = me("阿冰", "M");
        JsonObject her = user("小雪", "F");
        calls(her, "createCsNew", "member", me.profile.getUserId());
        SystemMessageActivity screen = messages("invite");
        View row = rowWith(screen.findViewById(R.id.lv_system), "小雪邀请你一起撩聊");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_read).getVisibility());
        row.performClick();
        // The mark disappears right after the click, before the server has recorded the read,
        // which the final wait checks.
        assertEquals(View.GONE, row.findViewById(R.id.tv_read).getVisibility());
        Intent detail = started(screen);
        assertEquals(UserProfileActivity_.class.getName(), screen(detail));
        assertEquals(id(her), param(detail, ProfileDetailParam.class).getData().getUserId());
        waitFor(() -> read(me.profile.getUserId(), 0));
    }

    @Test
    public void readAllMarksEveryMessageAndOnlyTheTypeAsked() {
        LoginData me = me("阿冰", "M");
        calls(user("小雪", "F"), "createCsNew", "member", me.profile.getUserId());
        calls(user("小雨", "F"), "createCsNew", "member", me.profile.getUserId());
        SystemMessageActivity screen = messages("invite");
        assertTrue(texts(screen.findViewById(R.id.lv_system)).containsAll(java.util.List.of("小雪邀请你一起撩聊", "小雨邀请你一起撩聊")));
        screen.findViewById(R.id.tv_read_btn).performClick();
        // Both alerts, at indexes 0 and 1, must be marked after the single read-all tap.
        waitFor(() -> read(me.profile.getUserId(), 0) && read(me.profile.getUserId(), 1));

        // The gift list, where no gift alert was created, shows the empty view instead of the
        // invite rows.
        SystemMessageActivity other = messages("gift");
        assertEquals(View.VISIBLE, other.findViewById(R.id.layout_no_msg_view).getVisibility());
    }
}
