/*
 * Drives the rank tab of the main tab screen with users seeded through user() and me(). One test
 * gives three users levels, opens the tab, waits until the rank list has an adapter, and then
 * checks three things: the level heading, the order by level, and where the banner's clickable
 * image routes. The other test points the API property at an unreachable address, forces a refresh
 * on the rank fragment and waits for the spinner to stop. It puts the property back afterwards.
 */
package com.evranor.icebreaker.view.rank;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.RouterActivity;
import com.evranor.icebreaker.view.home.TabMainActivity;
import com.evranor.icebreaker.view.hunt.Hunters;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewRankFragmentTest extends Hunters {

    /**
     * Depth-first search for the first ImageView that has a click listener. A view is checked
     * before its children, and children are checked in index order. Returns null when the subtree
     * holds no such image.
     */
    private static ImageView clickableImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = clickableImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theDiscoverTabRanksUsersByLevelAndItsBannerFollowsItsRoute() {
        // Levels 3, 7 and 5 are seeded out of order, so the assertions below can tell a sort by
        // level from insertion order. The expected display order is 7, then 5, then 3.
        user("小雪", "F").addProperty("myLevel", 3);
        user("大山", "M").addProperty("myLevel", 7);
        user("小雨", "F").addProperty("myLevel", 5);
        me("阿冰", "M");
        TabMainActivity main = open(ActivityType.tab_main, null);
        main.findViewById(R.id.tab_main_rank).performClick();
        waitFor(() -> main.findViewById(R.id.lv_rank_info) != null
                && ((ListView) main.findViewById(R.id.lv_rank_info)).getAdapter() != null);
        ListView list = laidOut(main.findViewById(R.id.lv_rank_info));
        laidOut(list);
        List<String> shown = texts(list);
        assertTrue(shown.contains("等级排行"));
        assertFalse(shown.contains("幸运魔法"));
        assertTrue(shown.indexOf("大山") < shown.indexOf("小雨"));
        assertTrue(shown.indexOf("小雨") < shown.indexOf("小雪"));

        // The banner image is looked for in the list's first child. Clicking it must start
        // RouterActivity with a data URI whose type query parameter is select_game.
        clickableImage(list.getChildAt(0)).performClick();
        Intent route = started(main);
        assertEquals(RouterActivity.class.getName(), screen(route));
        assertEquals("select_game", route.getData().getQueryParameter("type"));
    }

    @Test
    public void aPullWithoutNetworkStopsTheSpinner() {
        me("阿冰", "M");
        TabMainActivity main = open(ActivityType.tab_main, null);
        main.findViewById(R.id.tab_main_rank).performClick();
        waitFor(() -> main.findViewById(R.id.lv_rank_info) != null
                && ((ListView) main.findViewById(R.id.lv_rank_info)).getAdapter() != null);
        SwipeRefreshLayout pull = main.findViewById(R.id.refresh_layout_discover);
        String api = System.getProperty("icebreaker.api");
        // a closed local port: the request fails as without network
        System.setProperty("icebreaker.api", "http://127.0.0.1:9/gswz/ishang.ni");
        try {
            // Every fragment of the main screen is checked, and onRefresh is called directly on
            // the rank fragment. The spinner is switched on first, as a real pull would do.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewRankFragment) {
                    pull.setRefreshing(true);
                    ((NewRankFragment) f).onRefresh();
                }
            }
            // The spinner is still on right after onRefresh returns. So the failing request ends
            // later, and its failure path is what turns the spinner off.
            assertTrue(pull.isRefreshing());
            waitFor(() -> !pull.isRefreshing());
        } finally {
            System.setProperty("icebreaker.api", api);
        }
    }
}
