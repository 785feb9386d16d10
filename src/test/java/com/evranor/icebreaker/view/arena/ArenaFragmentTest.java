/*
 * Hosts ArenaFragment in an otherwise empty screen of the app's framework and waits for its load
 * to end. It then puts one arena from the server, with its cover field removed, into the
 * fragment's list by hand. After notifyDataSetChanged, the list must show exactly that one row
 * with the arena's text.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.arena.ArenaDetailData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylarix.common.component.UiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The arena list, here in a plain screen of the app's framework. */
public class ArenaFragmentTest extends ArenaPlayers {

    /**
     * Empty subclass, so the only content besides the framework's own is the fragment added in the
     * test.
     */
    public static class Host extends UiActivity {
    }

    @Test
    public void anArenaWithAGameButNoCoverIsListed() {
        Peer me = me("阿冰", "M", 0);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ArenaFragment fragment = new ArenaFragment();
        // commitNow attaches the fragment right away, so its view and loading flag can be read on
        // the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits for the fragment's own load to finish before its list is changed by hand.
        waitFor(() -> !fragment.loading);
        // an arena as the stand-in sends it, with its game and without a cover
        JsonObject arena = me.calls("queryAllArenas", "start", 0, "count", 1).getAsJsonArray("data").get(0).getAsJsonObject();
        arena.remove("cover");
        // Parsed with Gson into the same data class the app lists, then the adapter is told to
        // rebind.
        fragment.arenas.add(new Gson().fromJson(arena, ArenaDetailData.class));
        fragment.adapter.notifyDataSetChanged();

        List<View> rows = rows((ListView) fragment.getView().findViewById(R.id.refresh_list));
        // Only the hand-added arena is expected as a row.
        assertEquals(1, rows.size());
        assertTrue(texts(rows.get(0)).contains("用一句话夸夸你自己"));
    }
}
