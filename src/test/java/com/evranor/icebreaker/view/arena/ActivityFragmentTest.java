/*
 * Opens the events page of the Arena tab and waits for its rows. Tapping the first event must
 * raise its follower count on the row at once and on the server. It must also open a web screen
 * whose param carries the title and a URL with the user's access token.
 */
package com.evranor.icebreaker.view.arena;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.view.common.WebActivity_;

import org.junit.Test;

import java.util.List;

import static com.evranor.icebreaker.view.arena.SendHeartFragmentTest.arenaTab;
import static com.evranor.icebreaker.view.arena.SendHeartFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The events page of the Arena tab (its position 1): the events and how many follow each. */
public class ActivityFragmentTest extends ArenaPlayers {

    @Test
    public void anEventCountsTheVisitAndOpensItsPageSignedIn() {
        Peer me = me("阿冰", "M", 0);
        TabAreanFragment tab = arenaTab();
        // Switching to position 1 is what makes page() return the events fragment rather than the
        // heart wall.
        tab.onSwitched(1);
        Fragment page = page(tab);
        assertTrue(page instanceof ActivityFragment);
        ListView list = (ListView) page.getView().findViewById(R.id.refresh_list);
        // Waits until the adapter holds at least one item beyond headers and footers; rows read
        // earlier would come back empty.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("0人关注了活动", texts(rows.get(0)).get(0));

        rows.get(0).performClick();
        assertEquals("1人关注了活动", texts(rows.get(0)).get(0));
        WebParam web = param(opened(WebActivity_.class), WebParam.class);
        assertEquals("表白墙", web.getTitle());
        // The access token of the signed-in user is appended to the event's URL as a query
        // parameter.
        assertEquals("about:blank?accessToken=" + me.token, web.getUrl());
        // The server-side seeCount is polled through atList, because the row shows 1 before the
        // server is known to have counted the visit.
        waitFor(() -> me.does("atList").getAsJsonArray("list").get(0).getAsJsonObject().get("seeCount").getAsInt() == 1);
    }
}
