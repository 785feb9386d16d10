/*
 * Tests the task level chooser that the winner sees after a dice game. openLevels makes the app's
 * user win a new game and opens the chooser with the unlocked level and the free write-up flag. It
 * then waits until the level buttons have their listeners. Levels above the unlocked one are
 * masked and start nothing. An unlocked level opens the task list with the same level and
 * conversation. The free write-up opens the task editor only when the flag is set.
 */
package com.evranor.icebreaker.view.game.task;

import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.game.TwoPlayers;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TaskLevelActivityTest extends TwoPlayers {

    /** The level chooser as the chat's start-task button opens it after a won game. */
    TaskLevelActivity openLevels(String level, boolean freeWrite) {
        TaskParam param = new TaskParam();
        param.setCid(cid);
        param.setGameId(iWin(0));
        param.setLevel(level);
        param.setFreeWriteTask(freeWrite);
        param.setFriendProfile(friendProfile());
        TaskLevelActivity levels = open(ActivityType.task_level, param);
        // The click listeners are set only after the screen has loaded, so clicks made earlier
        // would do nothing.
        waitFor(() -> levels.findViewById(R.id.task_level_1).hasOnClickListeners());
        return levels;
    }

    @Test
    public void levelsUpToTheUnlockedOneOpenTheirTaskList() {
        TaskLevelActivity levels = openLevels("2", false);
        // Level 3 is above the unlocked level "2", so its mask is shown.
        assertEquals(View.VISIBLE, levels.findViewById(R.id.task_level_3_mask).getVisibility());
        levels.findViewById(R.id.task_level_3).performClick();
        assertNull(shadowOf(levels).peekNextStartedActivity());
        levels.findViewById(R.id.task_level_2).performClick();
        // started checks the started screen's class and reads back the TaskParam that was passed
        // to it as JSON.
        TaskParam param = started(levels, TaskListActivity_.class, TaskParam.class);
        assertEquals("2", param.getLevel());
        assertEquals(cid, param.getCid());
    }

    @Test
    public void theFreeWriteUpIsOfferedOnlyOnceUnlockedAndOpensTheTaskEditor() {
        // Each openLevels call wins a new game and opens its own chooser, so this test opens two
        // screens.
        TaskLevelActivity locked = openLevels("1", false);
        assertEquals(View.GONE, locked.findViewById(R.id.task_frame_free_write_up).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.task_level_free_write_mask_below).getVisibility());
        // Without the flag, the free write-up below the levels stays masked, and clicking it
        // starts nothing.
        locked.findViewById(R.id.task_level_free_write_below).performClick();
        assertNull(shadowOf(locked).peekNextStartedActivity());

        TaskLevelActivity open = openLevels("1", true);
        assertEquals(View.VISIBLE, open.findViewById(R.id.task_frame_free_write_up).getVisibility());
        open.findViewById(R.id.task_level_free_write_up).performClick();
        started(open, TaskAssignActivity_.class, TaskParam.class);
    }
}
