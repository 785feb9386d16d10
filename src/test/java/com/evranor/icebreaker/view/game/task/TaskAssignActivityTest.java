/*
 * Tests the free-write task editor, which the winner of a dice game uses to set a task for the
 * loser. openEditor makes the app's user win through iWin, with the given count of tasks the
 * couple has already fulfilled, and opens the editor for that game at the given level. Each test
 * fills the description, chooses an answer type and a reward from the price grid, then presses
 * assign. The outcome is either a toast with the friend's game still at LOSE, or a task stored in
 * the friend's game with the status FULFIL. The last test also opens the main tabs first, to check
 * that the Me tab shows the balance left after paying the reward.
 */
package com.evranor.icebreaker.view.game.task;

import android.widget.EditText;
import android.widget.GridView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.game.TwoPlayers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TaskAssignActivityTest extends TwoPlayers {

    /** The task editor as the level chooser's free write-up opens it for the winner. */
    TaskAssignActivity openEditor(int fulfilled, String level) {
        TaskParam param = new TaskParam();
        param.setCid(cid);
        // iWin stores the fulfilled count on the server's conversation and plays the dice 1
        // against 6, so the app's user wins this game.
        param.setGameId(iWin(fulfilled));
        param.setLevel(level);
        param.setFreeWriteTask(true);
        param.setFriendProfile(friendProfile());
        return open(ActivityType.task_assign, param);
    }

    static void price(TaskAssignActivity editor, int position) {
        GridView prices = editor.findViewById(R.id.task_assign_gridView);
        // Builds the item view straight from the adapter, because the grid is never laid out here
        // and has no children to click. The position is passed as both position and id.
        prices.performItemClick(prices.getAdapter().getView(position, null, prices), position, position);
    }

    @Test
    public void aWrittenTaskWithItsAnswerTypeIsSetForTheLoser() {
        TaskAssignActivity editor = openEditor(3, "2");
        ((EditText) editor.findViewById(R.id.task_assign_desc)).setText("  用语音给我讲一个笑话  ");
        // The audio type is taken at level 2; at level 1 the same click is ignored, as the next
        // test shows.
        editor.findViewById(R.id.task_audio_icon).performClick();
        // Position 0 gives a reward of 0 diamonds, as the stored task shows below.
        price(editor, 0);
        editor.findViewById(R.id.task_assign_button).performClick();
        waitFor(editor::isFinishing);
        JsonObject task = friendsGame().getAsJsonObject("task");
        assertEquals("FULFIL", friendsGame().get("status").getAsString());
        // The surrounding spaces typed into the description are stripped before the task is sent.
        assertEquals("用语音给我讲一个笑话", task.get("desc").getAsString());
        assertEquals("audio", task.get("fulfilType").getAsString());
        assertEquals(0, task.get("diamond").getAsInt());
    }

    @Test
    public void theEditorAsksForEachMissingPartInTurn() {
        // Level 1 with no tasks fulfilled yet; each missing part is reported by its own toast, in
        // a fixed order.
        TaskAssignActivity editor = openEditor(0, "1");
        EditText desc = editor.findViewById(R.id.task_assign_desc);
        editor.findViewById(R.id.task_assign_button).performClick();
        assertEquals("请编写任务", ShadowToast.getTextOfLatestToast());
        desc.setText("唱歌");
        editor.findViewById(R.id.task_assign_button).performClick();
        // A two-character description is refused for being too short; the seven-character one set
        // next passes this check.
        assertEquals("请至少输入5个字哦", ShadowToast.getTextOfLatestToast());
        desc.setText("给我唱一首歌吧");
        // a level 1 task is answered in text only: the audio and image types don't take a click
        editor.findViewById(R.id.task_audio_icon).performClick();
        editor.findViewById(R.id.task_image_icon).performClick();
        editor.findViewById(R.id.task_assign_button).performClick();
        // No answer type has been taken yet, because the audio and image clicks were ignored at
        // level 1.
        assertEquals("请选择任务的完成方式", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.task_text_icon).performClick();
        editor.findViewById(R.id.task_assign_button).performClick();
        assertEquals("请选择奖励花数", ShadowToast.getTextOfLatestToast());
        // picking a price twice takes it back
        price(editor, 1);
        price(editor, 1);
        editor.findViewById(R.id.task_assign_button).performClick();
        assertEquals("请选择奖励花数", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // LOSE is the game's status after the win while it waits for a task, so nothing was
        // assigned.
        assertEquals("LOSE", friendsGame().get("status").getAsString());
    }

    @Test
    public void aRewardBeyondTheBalanceIsRefusedAndTheEditorStays() {
        TaskAssignActivity editor = openEditor(0, "1");
        ((EditText) editor.findViewById(R.id.task_assign_desc)).setText("给我唱一首歌吧");
        editor.findViewById(R.id.task_text_icon).performClick();
        // The custom price button opens an input field where any number of diamonds can be typed.
        editor.findViewById(R.id.custom_price_btn).performClick();
        ((EditText) editor.findViewById(R.id.custom_price_et)).setText("8");
        editor.findViewById(R.id.task_assign_button).performClick();
        // The shortage is reported only after the server answers, so the test polls until the
        // toast appears.
        waitFor(() -> "钻石数不足,请充值哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        assertEquals("LOSE", friendsGame().get("status").getAsString());
        // Besides staying open, the editor starts no other screen.
        assertEquals(null, shadowOf(editor).peekNextStartedActivity());
    }

    @Test
    public void aRewardIsPaidAndTheMeTabShowsTheDiamondsLeft() {
        // Sets 12 diamonds on the server before the tabs load the user's profile.
        myBalance(12);
        android.app.Activity tabs = open(ActivityType.tab_main, null);
        // Selects the Me tab, which later shows the balance.
        tabs.findViewById(R.id.tab_main_profile).performClick();
        TaskAssignActivity editor = openEditor(0, "1");
        ((EditText) editor.findViewById(R.id.task_assign_desc)).setText("给我唱一首歌吧");
        editor.findViewById(R.id.task_text_icon).performClick();
        // Position 1 costs 5 diamonds here: the balance goes from 12 to 7.
        price(editor, 1);
        editor.findViewById(R.id.task_assign_button).performClick();
        waitFor(editor::isFinishing);
        // The tabs update after the editor closes, so the test polls their texts until the new
        // balance appears.
        waitFor(() -> texts(tabs.getWindow().getDecorView()).contains("钻石 * 7"));
    }
}
