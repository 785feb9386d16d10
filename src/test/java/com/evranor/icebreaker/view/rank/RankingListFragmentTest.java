/*
 * Hosts the ranking list fragment alone in a plain FragmentActivity and picks a chart by posting a
 * RankSelectEvent on the default EventBus, as the chart tabs would. One test posts the choice
 * while the fragment's first load is still running and expects the chosen chart to be what the
 * list shows. The other seeds 41 charm entries and drives scroll-to-end gestures to load them page
 * by page.
 */
package com.evranor.icebreaker.view.rank;

import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.RankSelectEvent;
import com.evranor.icebreaker.view.arena.ArenaPlayers;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ranking list below the chart tabs, here in a plain fragment activity. */
public class RankingListFragmentTest extends ArenaPlayers {

    @Test
    public void aChartChosenWhileTheFirstLoadRunsIsShown() {
        // A single gift of charm 99 makes the charm chart non-empty. A list with rows therefore
        // means the chosen chart's answer was applied.
        Peer rich = peer("小富", "M", 500);
        Peer her = peer("小雪", "F", 0);
        rich.does("declarate", "memberUserId", her.id(), "giftId", 106, "content", "心动");
        me("阿冰", "M", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RankingListFragment()).commitNow();
        // the tabs choose the chart while the first load, of no chart yet, still runs
        EventBus.getDefault().post(new RankSelectEvent("day", "charm"));
        ListView list = host.findViewById(R.id.refresh_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(texts(rows(list).get(0)).contains("小雪"));
    }

    @Test
    public void aChartLongerThanTwoPagesLoadsItsThirdPageAtTheEnd() {
        // 41 gifts of charm 99 cost 4,059 diamonds, well under the 100,000 given. The 41 entries
        // fill two pages of 20 and leave one entry on a third page.
        Peer rich = peer("小富", "M", 100000);
        for (int i = 0; i < 41; i++) {
            rich.does("declarate", "memberUserId", peer("小雪" + i, "F", 0).id(), "giftId", 106, "content", "心动");
        }
        me("阿冰", "M", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RankingListFragment fragment = new RankingListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        EventBus.getDefault().post(new RankSelectEvent("day", "charm"));
        ListView list = host.findViewById(R.id.refresh_list);
        // Each size is waited for before the next end-of-list gesture: 20 after the first page, 40
        // after the second, 41 after the third. The gesture after the last page must load nothing
        // more, as the final assertion checks.
        for (int shown : new int[]{20, 40, 41}) {
            waitFor(() -> fragment.rankList.size() == shown);
            // the user scrolls to the end of the list and lets go
            layOut(list, 4000);
            list.setSelection(list.getCount() - 1);
            layOut(list, 4000);
            // The idle scroll state is handed straight to the fragment's refresh helper once the
            // last row is selected, since that state change is what loads the next page here.
            fragment.refreshHelper.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        assertEquals(41, fragment.rankList.size());
    }
}
