/*
 * Checks the recommend screen. A recommended woman can be chatted with through a new conversation
 * of kind "recommend", while one already met shows as expired. Paging asks for a second page after
 * a full first one and hides the footer when that page comes back empty. The test server is
 * restarted before each test, so the users of one test do not fill the next one's page.
 */
package com.evranor.icebreaker.view.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.hunt.Hunters;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecommendActivityTest extends Hunters {

    /** Each test starts from an empty stand-in, so the users of one don't fill another's page. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        startServer();
    }

    @Test
    public void aRecommendedUserCanBeChattedWithAndOneAlreadyMetHasExpired() {
        JsonObject fresh = user("小雪", "F"), met = user("小雨", "F");
        LoginData me = me("阿冰", "M");
        // A friendType "1" conversation with 小雨 is what makes her row show as expired, with no add
        // button.
        server.state().conversation(me.profile.getUserId(), id(met)).addProperty("friendType", "1");
        RecommendActivity screen = open(ActivityType.recommend, null);
        ListView list = screen.findViewById(R.id.listView_recommend);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        laidOut(list);
        View spent = rowWith(list, "小雨");
        assertTrue(texts(spent).contains("已失效"));
        assertEquals(View.GONE, spent.findViewById(R.id.btn_item_limit_recommend_user_add).getVisibility());
        View open = rowWith(list, "小雪");
        // The open row shows a remaining time whose value depends on when the test runs, so only
        // its prefix is checked.
        assertTrue(texts(open).stream().anyMatch(t -> t.startsWith("剩余时间:")));

        open.findViewById(R.id.btn_item_limit_recommend_user_add).performClick();
        Intent chat = started(screen);
        assertEquals(SingleChatActivity_.class.getName(), screen(chat));
        // The conversation the click created on the server: its cid must be the one passed to the
        // chat, and ct records that it came from the recommend screen.
        JsonObject c = Peek.between(server.state(), me.profile.getUserId(), id(fresh));
        assertEquals(c.get("cid").getAsString(), param(chat, ChatParam.class).getConversationId());
        assertEquals("recommend", c.get("ct").getAsString());
    }

    @Test
    public void theNextPageIsAskedForAfterAFullFirstPage() {
        // Eleven women are one more than the ten that the last test treats as a full page, so more
        // than ten rows means a second page was fetched.
        for (int i = 0; i < 11; i++) {
            user("小花" + i, "F");
        }
        me("阿强", "M");
        RecommendActivity screen = open(ActivityType.recommend, null);
        ListView list = screen.findViewById(R.id.listView_recommend);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        laidOut(list);
        waitFor(() -> !screen.beRefreshing);
        assertTrue(list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 10);
    }

    @Test
    public void anEmptyPageAfterAFullOneEndsTheLoadingFooter() {
        for (int i = 0; i < 10; i++) {
            user("小草" + i, "F");
        }
        me("阿亮", "M");
        RecommendActivity screen = open(ActivityType.recommend, null);
        ListView list = screen.findViewById(R.id.listView_recommend);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // the end of the full page asks for the next one, which is empty
        laidOut(list);
        waitFor(() -> !screen.beRefreshing);
        // Laying out again lets the footer be drawn in the state that the empty page left it.
        list.requestLayout();
        laidOut(list);
        assertEquals(View.GONE, screen.findViewById(R.id.listview_footer_view).getVisibility());
    }
}
