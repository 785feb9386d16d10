/*
 * Tests the screen where the app's user answers a task that the friend set after winning a dice
 * game. friendSetsTask plays the game and assigns the task on the server, and openTask then opens
 * the answer screen for that game with the same type and description. Each test submits through
 * the title's right button. A text answer sets the game back to READY, adds one to the couple's
 * fulfilled count, and can be read back with queryAnswer. Answers that are refused leave the game
 * at WAIT_ANSWER, and a task already answered elsewhere just closes the screen. The twelfth-task
 * test opens the screen from the chat's fulfil button instead, and looks for the success dialog on
 * the chat.
 */
package com.evranor.icebreaker.view.game.task;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.fragment.SylarixSuccessFrgmt;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FulfilTaskParam;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.remote.data.task.TaskData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.chat.SingleChatActivity;
import com.evranor.icebreaker.view.common.PickPhotoActivity;
import com.evranor.icebreaker.view.game.TwoPlayers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskFulfilActivityTest extends TwoPlayers {
    /**
     * Set by friendSetsTask; openTask and the checks read it afterwards, so friendSetsTask must
     * run first.
     */
    private long game;

    /** The friend wins and sets a task. */
    void friendSetsTask(String type, String desc) {
        game = friendStarts("GAME_SZ");
        // 6 against 1, the reverse of iWin, so the friend wins and the app's user must answer.
        friendDoes("playGameNew", "gameId", game, "card", "6");
        meDoes("playGameNew", "gameId", game, "card", "1");
        // The task carries no reward, so no balance is needed for either user.
        friendDoes("assignTaskNew", "gameId", game, "taskDesc", desc, "fulfilType", type, "diamond", 0);
    }

    /** The friend sets a task; the answer screen as the chat's fulfil button opens it. */
    TaskFulfilActivity openTask(String type, String desc) {
        friendSetsTask(type, desc);
        FulfilTaskParam param = new FulfilTaskParam();
        param.setCid(cid);
        param.setGameId(game);
        // valueOf needs the type string to match a FulfilType constant's name exactly; otherwise
        // it throws before the screen opens.
        param.setType(TaskData.FulfilType.valueOf(type));
        param.setTaskDesc(desc);
        param.setFriendProfile(friendProfile());
        return open(ActivityType.task_fulfil, param);
    }

    static void submit(TaskFulfilActivity screen) {
        // The submit button is the right view of the title fragment.
        screen.textTitle.getView().findViewById(R.id.right).performClick();
    }

    @Test
    public void aTextAnswerFulfilsTheTaskAndCountsForTheCouple() {
        TaskFulfilActivity screen = openTask("text", "说说你的初恋");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("说说你的初恋"));
        ((EditText) screen.findViewById(R.id.fulfil_text_task_answer)).setText("是在高中");
        submit(screen);
        waitFor(screen::isFinishing);
        assertEquals("READY", friendsGame().get("status").getAsString());
        // The count starts at 0 for the new users, so 1 means this answer was counted once.
        assertEquals(1, friendDoes("synchCsNew", "cid", cid).getAsJsonObject("gameInfo").get("fulfilCnt").getAsInt());
        // queryAnswer looks the answer up by the game's id, which is passed as msgId.
        JsonObject answer = friendDoes("queryAnswer", "msgId", game);
        assertEquals("text", answer.get("type").getAsString());
        assertEquals("是在高中", answer.get("text").getAsString());
    }

    @Test
    public void theTwelfthTaskShowsTheFriendsDialogOnTheChat() {
        // 11 tasks already fulfilled, so this answer is the twelfth.
        server.state().conversation(me.profile.getUserId(), friend.get("userId").getAsLong()).addProperty("fulfilCnt", 11);
        friendSetsTask("text", "说说你的初恋");
        ChatParam open = new ChatParam();
        open.setConversationId(cid);
        SingleChatActivity chat = open(ActivityType.single_chat, open);
        // The fulfil button shows only once the chat has loaded the task, so the test polls for
        // it.
        waitFor(() -> chat.findViewById(R.id.chat_task_fulfill).isShown());
        chat.findViewById(R.id.chat_task_fulfill).performClick();
        // next takes the answer screen that the chat's fulfil button just started.
        TaskFulfilActivity screen = next(chat);
        ((EditText) screen.findViewById(R.id.fulfil_text_task_answer)).setText("是在高中");
        submit(screen);
        // The dialog appears on the chat, not on the answer screen, after the answer has gone
        // through.
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SylarixSuccessFrgmt);
    }

    @Test
    public void anEmptyAnswerIsNotSent() {
        TaskFulfilActivity screen = openTask("text", "说说你的初恋");
        submit(screen);
        assertEquals("你还没有回答问题，不要着急提交哦", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // WAIT_ANSWER is the status after a task has been assigned, so nothing was sent.
        assertEquals("WAIT_ANSWER", friendsGame().get("status").getAsString());
    }

    @Test
    public void aTaskAlreadyFulfilledClosesTheScreen() {
        TaskFulfilActivity screen = openTask("text", "说说你的初恋");
        JsonObject content = new JsonObject();
        content.addProperty("type", "text");
        content.addProperty("text", "早就答过了");
        // The app's user answers through the server, behind the screen's back, before the screen
        // submits.
        meDoes("fulfilTaskNew", "gameId", game, "content", content);
        ((EditText) screen.findViewById(R.id.fulfil_text_task_answer)).setText("再答一次");
        submit(screen);
        waitFor(screen::isFinishing);
        // The screen's second answer did not replace the first one.
        assertEquals("早就答过了", friendDoes("queryAnswer", "msgId", game).get("text").getAsString());
    }

    /**
     * The photo itself can't be sent here: the cloud SDK's HTTP client (okhttp 3.2) can't read
     * Robolectric's SSL provider. What runs: the answer is refused without a photo, and the add
     * button offers the camera alone (the task allows no album) and opens the picture screen.
     */
    @Test
    public void anImageTaskTakesAPhotoFromTheCameraAndIsRefusedWithoutOne() {
        TaskFulfilActivity screen = openTask("image", "拍一张你现在的窗外");
        submit(screen);
        // Without a photo, submitting gives a toast and sends nothing.
        assertEquals("请选择图片之后，再提交", ShadowToast.getTextOfLatestToast());
        screen.imageTask.getAddImage().performClick();
        // Runs the pending main-thread work so the menu dialog is attached before it is looked up
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItemFragment menu = (MenuItemFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(menu);
        menu.clickItem(1);
        // Item 1 starts nothing, so only the camera item is offered as a choice.
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
        menu.clickItem(0);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickPhotoActivity.class.getName(), pick.getComponent().getClassName());
        // The pick screen's parameter is read as raw JSON, and its type field must be 1.
        assertEquals(1, new Gson().fromJson(pick.getStringExtra(PickPhotoParam.class.getName()), JsonObject.class).get("type").getAsInt());
        assertEquals("WAIT_ANSWER", friendsGame().get("status").getAsString());
    }

    @Test
    public void anAudioTaskWithoutARecordingIsNotSent() {
        TaskFulfilActivity screen = openTask("audio", "用语音说一句晚安");
        submit(screen);
        // Without a recording, submitting gives a toast and sends nothing.
        assertEquals("请长按录音键完成任务之后，再提交", ShadowToast.getTextOfLatestToast());
        assertEquals("WAIT_ANSWER", friendsGame().get("status").getAsString());
    }
}
