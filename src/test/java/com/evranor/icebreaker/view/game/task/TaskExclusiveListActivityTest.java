/*
 * Tests the list of exclusive tasks built from the friend's own tags. openList gives the app's
 * user 12 diamonds, has the friend save two tags through the server's update op, sets how many
 * tasks the couple has fulfilled, then opens the list and lays it out. In the success case,
 * choosing a tag and then a task sets that task for the friend and takes 5 diamonds. If the couple
 * has fulfilled fewer than three tasks, or the user lacks the diamonds, a click changes nothing on
 * the server.
 */
package com.evranor.icebreaker.view.game.task;

import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ExclusiveListParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.game.TwoPlayers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TaskExclusiveListActivityTest extends TwoPlayers {

    /** The friend opened two exclusive tags; the couple fulfilled some tasks together. */
    TaskExclusiveListActivity openList(int fulfilled) {
        // 12 diamonds are enough for the reward; the success case leaves 7, so the reward is 5.
        myBalance(12);
        JsonArray tags = new JsonArray();
        // Each pair is a tag's id and its text; the ids are sent as numbers.
        for (String[] t : new String[][]{{"101", "唱歌"}, {"103", "美食"}}) {
            JsonObject tag = new JsonObject();
            tag.addProperty("id", Long.parseLong(t[0]));
            tag.addProperty("tag", t[1]);
            tags.add(tag);
        }
        // The friend saves the tags on their own profile, the way their phone would.
        friendDoes("update", "tags", tags);
        // The fulfilled count decides whether exclusive tasks can be set: 3 is enough and 2 is
        // not, as the tests below show.
        server.state().conversation(me.profile.getUserId(), friend.get("userId").getAsLong()).addProperty("fulfilCnt", fulfilled);
        ExclusiveListParam param = new ExclusiveListParam();
        param.cid = cid;
        TaskExclusiveListActivity list = open(ActivityType.exclusive_task_list, param);
        ListView rows = list.findViewById(R.id.listView_exclusive_task);
        // The rows load after the screen opens, so the test waits until at least one row is there.
        waitFor(() -> rows.getAdapter().getCount() > 0);
        layout(list);
        return list;
    }

    /**
     * Exact 1080×1920 measure specs give the window a real size, so the ListView creates a child
     * view for each visible row.
     */
    static void layout(TaskExclusiveListActivity list) {
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Searches only the rows laid out at that moment. If none matches, it fails and lists every
     * text the list shows.
     */
    static View row(TaskExclusiveListActivity list, String text) {
        ListView rows = list.findViewById(R.id.listView_exclusive_task);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(rows));
    }

    @Test
    public void aTaskOfThePartnersTagIsSetForThem() {
        TaskExclusiveListActivity list = openList(3);
        // Both tags are shown, together with a task of the first tag before any tag is chosen.
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(java.util.List.of("唱歌", "美食", "聊聊你的唱歌")));
        clickText(list.findViewById(R.id.recyclerView_exclusive_task), "美食");
        // The new tag's tasks show up only after another layout pass, so each poll lays the list
        // out again.
        waitFor(() -> {
            layout(list);
            return texts(list.findViewById(R.id.listView_exclusive_task)).contains("用语音说说你的美食");
        });
        row(list, "用语音说说你的美食").performClick();
        waitFor(list::isFinishing);
        JsonObject game = friendsGame();
        assertEquals("FULFIL", game.get("status").getAsString());
        assertEquals("用语音说说你的美食", game.getAsJsonObject("task").get("desc").getAsString());
        // 12 − 5: the reward was paid from the app's user's balance.
        assertEquals(7, myBalance());
    }

    @Test
    public void beforeThreeTasksTogetherNoExclusiveTaskIsSet() {
        TaskExclusiveListActivity list = openList(2);
        row(list, "聊聊你的唱歌").performClick();
        // A refused click gives nothing to wait for, so the test waits 1.5 seconds to give any
        // late answer time to show.
        aWhile();
        assertFalse(list.isFinishing());
        assertEquals("READY", friendsGame().get("status").getAsString());
        assertEquals(12, myBalance());
    }

    @Test
    public void withoutDiamondsForTheRewardNoExclusiveTaskIsSet() {
        TaskExclusiveListActivity list = openList(3);
        // The balance is lowered after the list has opened, to 4, below the 5-diamond reward.
        myBalance(4);
        row(list, "聊聊你的唱歌").performClick();
        aWhile();
        assertFalse(list.isFinishing());
        assertEquals("READY", friendsGame().get("status").getAsString());
    }

    /**
     * Polls the clock through waitFor instead of sleeping.
     */
    private static void aWhile() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
