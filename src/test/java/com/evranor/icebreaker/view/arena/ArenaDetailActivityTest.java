/*
 * Opens the arena detail screen through FlowController with an arena taken from the server's list,
 * waits for detailLoaded, and checks the header, the info row and the action button. The first
 * test taps the button, plays card 2 in the game dialog, and expects the screen to finish. A new
 * one then opens with the state and button text the server now reports. The second test binds the
 * info row again by hand and checks that each prize view appears once.
 */
package com.evranor.icebreaker.view.arena;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.game.GameFingerFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.evranor.icebreaker.view.arena.WinDiamondFragmentTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An arena's detail screen: its task, game and prizes, and a challenge played through its game. */
public class ArenaDetailActivityTest extends ArenaPlayers {

    @Test
    public void anArenaShowsItsDetailsAndTakesAChallengeThroughItsGame() {
        Peer me = me("阿冰", "M", 20);
        JsonObject arena = null;
        // Keeps the last arena in the first eight whose game shortName is GAME_JDSTB; if none
        // matches, arena stays null and the launch below throws a NullPointerException.
        for (JsonElement one : me.calls("queryAllArenas", "start", 0, "count", 8).getAsJsonArray("data")) {
            if ("GAME_JDSTB".equals(one.getAsJsonObject().getAsJsonObject("config").get("shortName").getAsString())) {
                arena = one.getAsJsonObject();
            }
        }
        // A bare activity is the launcher, so the detail screen is the one start recorded on it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The arena goes in as JSON text under ArenaDetailData's class name, the same key param()
        // reads back.
        FlowController.launchPageByString(host, ActivityType.arena_detail, ArenaDetailData.class.getName(), arena.toString());
        ArenaDetailActivity detail = next(host);
        waitFor(() -> detail.detailLoaded);

        List<String> header = texts(detail.headerView);
        assertTrue(header.contains("任务类型：图片任务"));
        assertTrue(header.contains("晒出你最美的一张照片"));
        List<String> info = texts(rows((ListView) detail.findViewById(R.id.arena_detail_list)).get(0));
        assertTrue(info.contains("猜拳"));
        // The description is compared with the server's own arena JSON rather than a fixed string.
        assertTrue(info.contains(arena.get("desc").getAsString()));
        assertTrue(info.contains("100钻石"));
        TextView button = (TextView) detail.findViewById(R.id.arena_detail_btn);
        assertEquals("我要挑战", button.getText().toString());

        button.performClick();
        waitFor(() -> true);
        // The game opens as a dialog fragment tagged "dialog".
        Fragment game = detail.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(game instanceof GameFingerFragment);
        play(game, 2);
        // the answer changes the arena's state, and the screen opens again in the new one
        waitFor(detail::isFinishing);
        // The server's detail for this user must record card 2, the card just played.
        JsonObject mine = me.does("queryArenaDetail", "arenaId", arena.get("id"), "start", 0, "count", 10);
        assertEquals("2", mine.getAsJsonObject("myResult").getAsJsonObject("challenger").get("card").getAsString());
        // The reopened screen is started from the finishing one, so it is looked up on detail
        // rather than on host.
        ArenaDetailActivity again = next(detail);
        assertEquals(mine.get("status").getAsString(), again.arenaData.status);
        // After the challenge, the button text must change from the one checked before the tap.
        assertEquals("我来完成", ((TextView) again.findViewById(R.id.arena_detail_btn)).getText().toString());
    }

    @Test
    public void theDetailRowListsEachPrizeOnceWhenItIsBoundAgain() {
        Peer me = me("阿雪", "F", 20);
        // Any arena will do here, so the first one listed is taken.
        JsonObject arena = me.calls("queryAllArenas", "start", 0, "count", 8).getAsJsonArray("data").get(0).getAsJsonObject();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlowController.launchPageByString(host, ActivityType.arena_detail, ArenaDetailData.class.getName(), arena.toString());
        ArenaDetailActivity detail = next(host);
        waitFor(() -> detail.detailLoaded);
        ListView list = (ListView) detail.findViewById(R.id.arena_detail_list);
        View info = rows(list).get(0);
        // a data change makes the list bind its row again
        detail.infoAdapter.getView(0, info, list);
        // If binding added award views again instead of replacing them, two prizes would give four
        // children; the count must equal gradeList's size.
        int prizes = detail.arenaData.gradeList.size();
        assertTrue(prizes > 0);
        assertEquals(prizes, ((LinearLayout) info.findViewById(R.id.arena_detail_award)).getChildCount());
    }
}
