/*
 * Tests the task list the winner reaches through the level chooser. openList wins a dice game with
 * a given count of fulfilled tasks, opens the chooser at that level, clicks that level's button,
 * and takes the list screen it starts. Both screens are kept, because picking a preset task must
 * close the list and the chooser. Tags switch the rows shown. A task with a price first asks to
 * confirm paying; when the diamonds are short, the user is offered a purchase and the game stays
 * at LOSE.
 */
package com.evranor.icebreaker.view.game.task;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.game.TwoPlayers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TaskListActivityTest extends TwoPlayers {
    /**
     * Set by openList, so that a test can check that the chooser closes along with the list.
     */
    private TaskLevelActivity levels;

    /** The winner's way to the list: the level chooser, then a level. */
    TaskListActivity openList(int fulfilled, int level) {
        TaskParam param = new TaskParam();
        param.setCid(cid);
        param.setGameId(iWin(fulfilled));
        param.setLevel(String.valueOf(level));
        param.setFriendProfile(friendProfile());
        levels = open(ActivityType.task_level, param);
        // The 0 at index 0 only lines the array up so ids[level] works for levels 1 to 4; a level
        // above 4 would throw.
        int[] ids = {0, R.id.task_level_1, R.id.task_level_2, R.id.task_level_3, R.id.task_level_4};
        waitFor(() -> levels.findViewById(R.id.task_level_1).hasOnClickListeners());
        levels.findViewById(ids[level]).performClick();
        // next takes the list screen that the level click started.
        TaskListActivity list = next(levels);
        ListView rows = list.findViewById(R.id.optional_task_item_list);
        // The adapter and its rows arrive after the screen opens, so the test polls for both.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        layout(list);
        return list;
    }

    static void layout(TaskListActivity list) {
        View root = list.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The row of the task list that shows the text (the row takes the click). */
    static View row(TaskListActivity list, String text) {
        ListView rows = list.findViewById(R.id.optional_task_item_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void pickingAPresetTaskSetsItForTheLoserAndClosesTheChoosers() {
        TaskListActivity list = openList(0, 1);
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("真心话", "大冒险", "声音", "说说你的初恋")));
        // A task seen at level 2 in a later test is not offered at level 1.
        assertFalse(shown.contains("你做过最疯狂的事是什么"));
        row(list, "说说你的初恋").performClick();
        waitFor(list::isFinishing);
        // Choosing the task closes the level chooser as well as the list.
        assertTrue(levels.isFinishing());
        JsonObject game = friendsGame();
        assertEquals("FULFIL", game.get("status").getAsString());
        assertEquals("说说你的初恋", game.getAsJsonObject("task").get("desc").getAsString());
    }

    @Test
    public void anotherTagShowsItsOwnTasks() {
        TaskListActivity list = openList(0, 1);
        RecyclerView tags = list.findViewById(R.id.task_list_tags_recyclerView);
        // Tags are in a RecyclerView, and clickText finds the visible view whose text matches.
        clickText(tags, "大冒险");
        ListView rows = list.findViewById(R.id.optional_task_item_list);
        waitFor(() -> {
            layout(list);
            return texts(rows).contains("拍一张你现在的窗外");
        });
        assertFalse(texts(rows).contains("说说你的初恋"));
    }

    @Test
    public void aTaskWithAPriceAsksFirstAndWithoutDiamondsOffersToBuySome() {
        // Level 2 with 3 tasks fulfilled, so the priced task is shown; the user's balance is never
        // set here.
        TaskListActivity list = openList(3, 2);
        row(list, "你做过最疯狂的事是什么").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("该专属任务需要赠送对方2朵花，确定花费2颗钻石购买吗?"));
        // Confirming sends the purchase, and the server's answer then brings the shortage dialog.
        clickText(confirm.getWindow().getDecorView(), "确定");
        // the request's progress shows first: wait for the dialog the answer brings
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("钻石不足"));
        List<String> alert = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(alert.toString(), alert.contains("钻石不足") && alert.contains("现在去买"));
        assertFalse(list.isFinishing());
        // The game stays at LOSE, so no task was set.
        assertEquals("LOSE", friendsGame().get("status").getAsString());
    }
}
