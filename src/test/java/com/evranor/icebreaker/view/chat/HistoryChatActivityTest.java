/*
 * Checks the friends list screen opened as ActivityType.history_chat. A conversation with
 * friendType "2" is listed and opens that user's profile. A reload after the server hides the last
 * friend empties the list, and an empty second page hides the loading footer. Row counts always
 * subtract the header and footer views from the adapter count, because the list wraps its data
 * rows with them.
 */
package com.evranor.icebreaker.view.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.FriendEvent;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.view.base.ActivityType;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryChatActivityTest extends AppTest {

    @Test
    public void friendsAreListedAndOneOpensTheirProfile() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "2");
        // A friendType "1" chat, which the list is expected to leave out, so only 小雪 remains.
        SingleChatActivityTest.chat(p.me, SingleChatActivityTest.user("路人", "F"), "1");
        Activity history = open(ActivityType.history_chat, null);
        ListView list = history.findViewById(R.id.refresh_chat_list);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(1, rows);
        // The first data row comes right after the header views, so its position equals the header
        // count.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(texts(row).contains("小雪"));

        row.performClick();
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertTrue(detail.getStringExtra(ProfileDetailParam.class.getName()).contains("小雪"));
    }

    @Test
    public void aReloadAfterTheLastFriendWasRemovedEmptiesTheList() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冬", "M", "小月", "2");
        HistoryChatActivity history = open(ActivityType.history_chat, null);
        ListView list = history.findViewById(R.id.refresh_chat_list);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // Hides the conversation on the test server, and the FriendEvent then makes the open
        // screen reload. beRefreshing turning false marks the end of that reload.
        post(p.me.session.accessToken, "hideCsNew", "cid", p.cid);
        EventBus.getDefault().post(new FriendEvent());
        waitFor(() -> !history.beRefreshing);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void anEmptyPageAfterAFullOneEndsTheLoadingFooter() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿夏", "M", "小秋0", "2");
        // i runs from 1 to 11, so together with 小秋0 from pair there are 12 friends, which this
        // test treats as a full page.
        for (int i = 1; i < 12; i++) {
            SingleChatActivityTest.chat(p.me, SingleChatActivityTest.user("小秋" + i, "F"), "2");
        }
        HistoryChatActivity history = open(ActivityType.history_chat, null);
        ListView list = history.findViewById(R.id.refresh_chat_list);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
        waitFor(() -> !history.beRefreshing);
        // the end of the full page asks for the next one, which is empty
        layOut(list);
        waitFor(() -> !history.beRefreshing);
        // A second layout pass lets the list draw its footer in the state that the empty page left
        // it.
        list.requestLayout();
        layOut(list);
        assertEquals(View.GONE, history.findViewById(R.id.listview_footer_view).getVisibility());
    }

    /**
     * With no real window the list has no size, so it is measured and laid out at a fixed 1080 by
     * 5000 px. This puts its rows on screen and lets the list reach its end.
     */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }
}
