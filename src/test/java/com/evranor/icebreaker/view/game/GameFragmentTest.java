/*
 * Signs in, opens the main tabs, switches to the game tab and pulls its list down with synthetic
 * touch events. It then checks the loaded rows and that tapping the first row opens
 * GameDetailActivity_. The window is measured and laid out at 1080 by 1920 before the pull and
 * again after the data arrives. This gives the views a size for the touch events and makes the
 * rows exist as child views to read and click.
 */
package com.evranor.icebreaker.view.game;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameFragmentTest extends AppTest {

    /**
     * This sends one drag at x 200: a down at y 100, then a move every 20 pixels from y 120 to
     * 700, then an up at 700 timed 800 ms after the down. That makes (700 − 120) / 20 + 1 = 30
     * moves, each timed y ms after the down.
     */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 200, 700, 0));
    }

    @Test
    public void pullingTheGameTabListsTheGamesAndATapOpensTheDetail() {
        signIn("13600000001", "阿冰", "M");
        Activity tabs = open(ActivityType.tab_main, null);
        tabs.findViewById(R.id.tab_main_game).performClick();
        // The game list exists only once the tab's content is shown, so it is looked up after this
        // wait.
        waitFor(() -> tabs.findViewById(R.id.game_list) != null);
        PullToRefreshListView games = tabs.findViewById(R.id.game_list);
        View root = tabs.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        pullDown(games);
        // The inner ListView is found by position, as the first child of the pull-to-refresh
        // view's second child.
        ListView list = (ListView) ((android.view.ViewGroup) games.getChildAt(1)).getChildAt(0);
        // The rows are ready once the adapter reports any items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The second layout turns the adapter's items into child views, so getChildAt(0) below has
        // a row to click.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The texts are passed as the failure message, so a failure shows what was listed.
        assertTrue(texts(list).toString(), texts(list).containsAll(java.util.List.of("用一句话夸夸你自己", "#文字完成#", "-人参加")));
        // This clicks position 0 with id 0 through the list's own item-click path.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = next(tabs);
        assertEquals(GameDetailActivity_.class, detail.getClass());
    }
}
