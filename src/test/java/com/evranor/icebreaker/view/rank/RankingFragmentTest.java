package com.evranor.icebreaker.view.rank;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.arena.ArenaPlayers;
import com.sylarix.common.component.UiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The chart tabs above a ranking list, here in a plain activity of the app's kind. */
public class RankingFragmentTest extends ArenaPlayers {

    public static class Host extends UiActivity {
    }

    @Test
    public void aChartArrivingWhileAwayLeavesTheGoneViewAlone() {
        me("阿冰", "M", 0);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RankingFragment rank = new RankingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        View old = rank.getView();
        // another page goes over it before the chart list comes: its view goes, it stays on the back stack
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        GridView oldGrid = old.findViewById(R.id.gv_ranking_title);
        waitFor(() -> oldGrid.getAdapter() != null);
        assertEquals(View.GONE, old.findViewById(R.id.ll_ranking_chose_time).getVisibility());
    }
}
