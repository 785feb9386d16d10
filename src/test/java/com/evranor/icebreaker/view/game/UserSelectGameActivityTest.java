/*
 * Tests the game picker that the app's user opens for the conversation with the friend. openSelect
 * opens the picker for the shared conversation and lays out its grid so the game tiles exist as
 * child views. The tests click a tile and the start button, then check the outcome in two places:
 * the friend's fresh view of the conversation's game on the server, and the GameEvents that arrive
 * on the default EventBus. The events list fills only while a test has registered this instance,
 * so those tests unregister in finally.
 */
package com.evranor.icebreaker.view.game;

import android.widget.GridView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.GameEvent;
import com.evranor.icebreaker.flow.SelectGameParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.UserProfileActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSelectGameActivityTest extends TwoPlayers {
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test.
     */
    private final List<GameEvent> events = new ArrayList<GameEvent>();

    @Subscribe
    public void onEventMainThread(GameEvent event) {
        events.add(event);
    }

    /**
     * The picker gets the conversation id and the friend's profile, as the chat passes them when
     * it opens this screen.
     */
    private UserSelectGameActivity openSelect() {
        SelectGameParam param = new SelectGameParam();
        param.cid = cid;
        param.profile = friendProfile();
        UserSelectGameActivity select = open(ActivityType.select_game, param);
        GridView grid = select.findViewById(R.id.select_game_zone);
        // The adapter is set only after the screen has loaded its games, so the test polls for it
        // before touching the grid.
        waitFor(() -> grid.getAdapter() != null);
        // Without a measure and layout the GridView creates no children, and getChildAt(1) below
        // would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return select;
    }

    @Test
    public void choosingAGameAndStartingCreatesItForBoth() {
        EventBus.getDefault().register(this);
        try {
            UserSelectGameActivity select = openSelect();
            GridView grid = select.findViewById(R.id.select_game_zone);
            assertEquals(3, grid.getAdapter().getCount());
            assertTrue(texts(grid).containsAll(List.of("摇骰子", "猜拳", "真心话转盘")));
            // Clicks position 1, the second tile; the assertions below show it is GAME_JDSTB.
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            select.findViewById(R.id.select_game_start).performClick();
            // The screen finishes once the start request has been answered, so the server checks
            // run only after that.
            waitFor(select::isFinishing);
            // Each friendsGame call makes a new synchCsNew request, so it reads the server's state
            // as it is now.
            assertEquals("GAME_JDSTB", friendsGame().get("shortName").getAsString());
            assertEquals("START", friendsGame().get("status").getAsString());
            // Exactly one event is expected for one start: a second post would fail this check.
            assertEquals(1, events.size());
            assertEquals(cid, events.get(0).getCid());
            assertEquals("GAME_JDSTB", events.get(0).getGameData().config.getShortName());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void startingWithoutAChoiceAsksForOneAndCreatesNothing() {
        UserSelectGameActivity select = openSelect();
        select.findViewById(R.id.select_game_start).performClick();
        // With no tile chosen, the start button only shows a toast and sends nothing.
        assertEquals("请选择游戏哦", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        // READY is the status before any game is started, which shows that no game was created.
        assertEquals("READY", friendsGame().get("status").getAsString());
    }

    @Test
    public void anInviteNotYetAcceptedStartsNoGame() {
        // Setting friendType to "0" on the server's conversation marks the invite as not yet
        // accepted.
        server.state().conversation(me.profile.getUserId(), friend.get("userId").getAsLong()).addProperty("friendType", "0");
        EventBus.getDefault().register(this);
        try {
            UserSelectGameActivity select = openSelect();
            GridView grid = select.findViewById(R.id.select_game_zone);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            select.findViewById(R.id.select_game_start).performClick();
            waitFor(select::isFinishing);
            // The screen still finishes as it does after a start, but no event was posted and the
            // game stays READY.
            assertTrue(events.isEmpty());
            assertEquals("READY", friendsGame().get("status").getAsString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void thePartnersIconOpensTheirProfile() {
        UserSelectGameActivity select = openSelect();
        // Ensures that nothing was started before the click, so a screen found afterwards comes
        // from the icon.
        assertNull(shadowOf(select).peekNextStartedActivity());
        select.titleFragment.getRight().performClick();
        // The profile screen may start after the click returns, so the test peeks until it has
        // been started.
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(UserProfileActivity_.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
