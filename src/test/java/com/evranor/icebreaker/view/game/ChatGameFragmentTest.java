/*
 * Plays the chat's game panel against the partner through the app's screens. Tests set up a game
 * from the partner's side with the TwoPlayers helpers, open the chat with openChat, and tap the
 * panel and its dialogs. They then read the game's status as the partner sees it. openChat stores
 * its activity controller in last, so leaveChat works only after openChat and tears down the chat
 * opened most recently. Dialog fragments are looked up under the tag "dialog" only after the main
 * looper is idled, because fragment transactions commit on a later pass.
 */
package com.evranor.icebreaker.view.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FulfilTaskParam;
import com.evranor.icebreaker.flow.SelectGameParam;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.remote.data.game.PlayingGameData;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.chat.SingleChatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatGameFragmentTest extends TwoPlayers {

    /**
     * This holds the controller of the chat opened last. openChat replaces it each time, and
     * leaveChat drives it through pause, stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<? extends SingleChatActivity> last;

    /** Opens the chat with the friend as the app does, and waits for its game panel to be drawn. */
    @SuppressWarnings("unchecked")
    SingleChatActivity openChat() {
        ChatParam param = new ChatParam();
        param.setConversationId(cid);
        // A bare Activity serves as the caller, so FlowController launches the chat exactly as the
        // app would, and the intent it starts can be read from the caller's shadow.
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.evranor.icebreaker.flow.FlowController.launchPage(host, com.evranor.icebreaker.view.base.ActivityType.single_chat, param);
        // The intent names the class FlowController chose, and the test builds that class rather
        // than assuming SingleChatActivity itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        try {
            // Building from the real intent gives the chat its extras, including the ChatParam
            // with the conversation id. setup runs create, start and resume.
            last = org.robolectric.Robolectric.buildActivity(
                    (Class<? extends SingleChatActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            // If the class named in the intent cannot be loaded, the test fails rather than
            // skipping.
            throw new AssertionError(e);
        }
        SingleChatActivity chat = last.get();
        // The game panel is the fragment in the single_chat_game container. Waiting for its data
        // means each test starts from a loaded panel.
        ChatGameFragment panel = (ChatGameFragment) chat.getSupportFragmentManager().findFragmentById(R.id.single_chat_game);
        waitFor(() -> panel.data != null);
        return chat;
    }

    /** Leaves the chat opened last (back to the conversation list). */
    void leaveChat() {
        // This must follow openChat. Destroying this chat means a later openChat builds a new one
        // instead of reusing it.
        last.pause().stop().destroy();
    }

    static String text(Activity a, int id) {
        // This throws ClassCastException when the view is not a TextView, and NullPointerException
        // when the id is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aChatWithoutAGameOpensTheGameChoiceFirst() {
        SingleChatActivity chat = openChat();
        // started returns the parameter that the chat handed to the game-choice screen. The
        // parameter must carry this conversation's id with first set to true.
        SelectGameParam param = started(chat, UserSelectGameActivity_.class, SelectGameParam.class);
        assertEquals(cid, param.cid);
        assertTrue(param.first);
    }

    @Test
    public void aGameTheFriendStartedIsPlayedByARandomMove() {
        friendStarts("GAME_SZ");
        SingleChatActivity chat = openChat();
        assertEquals("点 击\n出 招", text(chat, R.id.chat_game_self_state));
        assertEquals("随机出招", text(chat, R.id.chat_game_next_set));
        // The random-move button plays for the user. The partner's status turning to YOURTURN
        // shows that the move reached the server.
        chat.findViewById(R.id.chat_game_next_set).performClick();
        waitFor(() -> "YOURTURN".equals(friendsGame().get("status").getAsString()));
        // The user's own state then shows the result, a text ending in 点.
        waitFor(() -> text(chat, R.id.chat_game_self_state).endsWith("点"));
        assertEquals("等 待\n对 方", text(chat, R.id.chat_game_friend_state));
    }

    @Test
    public void theOpenChatRedrawsForThePartnersMove() {
        long game = friendStarts("GAME_JDSTB");
        // The listener is registered before the chat opens, so the notification sent below reaches
        // the open chat.
        YWLogin.addNotificationListener();
        SingleChatActivity chat = openChat();
        assertEquals("点 击\n出 招", text(chat, R.id.chat_game_self_state));
        // The partner's move is made on the server, and its reply is parsed into PlayingGameData
        // so the notification can carry that game and its operation value.
        PlayingGameData moved = new Gson().fromJson(friendDoes("playGameNew", "gameId", game, "card", "3"), PlayingGameData.class);
        // the partner's phone tells this one of the move, as its own game panel does
        SendMessageImpl.getInstance().sendGameNotification(friend.get("openId").getAsString(), String.valueOf(me.profile.openId), cid, moved.game, moved.opValue);
        // Nothing reopens the chat here, so only the notification can redraw the partner's state.
        waitFor(() -> "已 出\n招".equals(text(chat, R.id.chat_game_friend_state)));
    }

    @Test
    public void theDiceDialogRollsAndSendsTheFace() {
        friendStarts("GAME_SZ");
        SingleChatActivity chat = openChat();
        chat.findViewById(R.id.chat_game_self_state).performClick();
        // Idling the main looper lets the dialog fragment's transaction commit, so the fragment
        // can then be found under the tag "dialog".
        shadowOf(Looper.getMainLooper()).idle();
        GameDiceFragment dice = (GameDiceFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dice);
        dice.getView().findViewById(R.id.game_dice_icon).performClick();
        // Three seconds of looper time let the roll run to its end and send the face.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> "YOURTURN".equals(friendsGame().get("status").getAsString()));
        // Any face from 1 to 6 is accepted, because the roll is random.
        waitFor(() -> text(chat, R.id.chat_game_self_state).matches("[1-6]点"));
        // The dialog counts as closed if it is being removed, has no dialog, or its dialog is no
        // longer showing.
        assertTrue(dice.isRemoving() || dice.getDialog() == null || !dice.getDialog().isShowing());
    }

    @Test
    public void theDiceDialogsGuideShowsTheGameRules() {
        friendStarts("GAME_SZ");
        SingleChatActivity chat = openChat();
        chat.findViewById(R.id.chat_game_self_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((GameDiceFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog")).getView()
                .findViewById(R.id.game_dice_guide_icon).performClick();
        // next returns the activity that the guide icon started from the chat, and that activity
        // must show the rules text.
        Activity rules = next(chat);
        waitFor(() -> texts(rules.getWindow().getDecorView()).contains("两人各摇一次骰子，点数大的一方获胜，点数相同为平局"));
    }

    @Test
    public void theFingerDialogSendsTheChosenHandAndNothingWithoutAChoice() {
        long game = friendStarts("GAME_JDSTB");
        // The partner moves first, so the chat opens with the partner's state already shown as
        // played.
        friendDoes("playGameNew", "gameId", game, "card", "3");
        SingleChatActivity chat = openChat();
        assertEquals("已 出\n招", text(chat, R.id.chat_game_friend_state));
        chat.findViewById(R.id.chat_game_self_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GameFingerFragment finger = (GameFingerFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog");
        // The confirm button is disabled until a hand is chosen. Clicking it anyway must leave the
        // partner's status at HISTURN, with nothing sent.
        assertTrue(!finger.getView().findViewById(R.id.game_finger_sure_btn).isEnabled());
        finger.getView().findViewById(R.id.game_finger_sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HISTURN", friendsGame().get("status").getAsString());

        chat.findViewById(R.id.chat_game_self_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog was opened a second time, so the fragment is looked up again rather than
        // reusing the first reference.
        finger = (GameFingerFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog");
        finger.getView().findViewById(R.id.game_finger_2).performClick();
        finger.getView().findViewById(R.id.game_finger_sure_btn).performClick();
        // 2 (scissors) against 3 (paper): the app's user wins
        waitFor(() -> "LOSE".equals(friendsGame().get("status").getAsString()));
        // Once the game is decided the start-task button appears, and both sides show their hands
        // as words.
        waitFor(() -> chat.findViewById(R.id.chat_game_start_task).isShown());
        assertEquals("剪刀", text(chat, R.id.chat_game_self_state));
        assertEquals("布", text(chat, R.id.chat_game_friend_state));
    }

    @Test
    public void theTurntableSpinsAndSendsTheSlice() {
        friendStarts("GAME_ZP");
        SingleChatActivity chat = openChat();
        chat.findViewById(R.id.chat_game_self_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.getSupportFragmentManager().findFragmentByTag("dialog") instanceof GameTurnTableFrgmt);
        // Four seconds of looper time let the spin finish and send its slice, with no further tap
        // on the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> "YOURTURN".equals(friendsGame().get("status").getAsString()));
    }

    @Test
    public void theWinnerStartsATaskAtTheHighestLevelTheyUnlocked() {
        // iWin returns the id of the won game, which the task parameter must carry.
        long game = iWin(3);
        SingleChatActivity chat = openChat();
        assertTrue(chat.findViewById(R.id.chat_game_start_task).isShown());
        assertEquals("第二步:  深入话题", text(chat, R.id.chat_game_step_text));
        chat.findViewById(R.id.chat_game_start_task).performClick();
        TaskParam param = started(chat, com.evranor.icebreaker.view.game.task.TaskLevelActivity_.class, TaskParam.class);
        // The task screen receives level 2, this game's id and the free-write flag.
        assertEquals("2", param.getLevel());
        assertEquals(game, (long) param.getGameId());
        assertTrue(param.isFreeWriteTask());
    }

    @Test
    public void theLoserFulfilsTheTaskOrIgnoresAWrittenOneWithAReason() {
        long game = friendStarts("GAME_SZ");
        // The partner plays 6 against the user's 2, so the user is the loser, and the partner then
        // assigns a text task with a diamond value of 0.
        friendDoes("playGameNew", "gameId", game, "card", "6");
        meDoes("playGameNew", "gameId", game, "card", "2");
        friendDoes("assignTaskNew", "gameId", game, "taskDesc", "唱一首你最喜欢的歌", "fulfilType", "text", "diamond", 0);
        SingleChatActivity chat = openChat();
        assertEquals("唱一首你最喜欢的歌", text(chat, R.id.chat_task_desc));
        chat.findViewById(R.id.chat_task_fulfill).performClick();
        // The fulfil screen receives the task's type and description unchanged.
        FulfilTaskParam fulfil = started(chat, com.evranor.icebreaker.view.game.task.TaskFulfilActivity_.class, FulfilTaskParam.class);
        assertEquals("text", fulfil.getType().name());
        assertEquals("唱一首你最喜欢的歌", fulfil.getTaskDesc());

        // For a written task, the ignore button is shown next to the fulfil button.
        assertTrue(chat.findViewById(R.id.chat_task_not_fulfill).isShown());
        chat.findViewById(R.id.chat_task_not_fulfill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.evranor.icebreaker.view.base.MenuItemFragment reasons = (com.evranor.icebreaker.view.base.MenuItemFragment)
                chat.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(reasons);
        // Item index 1 is the second reason in the menu. Picking it ignores the task, and the
        // partner's game returns to READY.
        reasons.clickItem(1);
        waitFor(() -> "READY".equals(friendsGame().get("status").getAsString()));
        // The reason is read back through the partner's sync of this conversation, which shows it
        // reached the server.
        JsonObject task = friendDoes("synchCsNew", "cid", cid).getAsJsonObject("gameInfo").getAsJsonObject("task");
        assertEquals("心情不好不想回答", task.get("ignoreReason").getAsString());
    }

    @Test
    public void twelveTasksTogetherMakeFriendsWithASuccessScreenShownOnce() {
        // Twelve fulfilled tasks are set on the server before the game starts, so the chat opens
        // at the final step.
        server.state().conversation(me.profile.getUserId(), friend.get("userId").getAsLong()).addProperty("fulfilCnt", 12);
        long game = friendStarts("GAME_SZ");
        SingleChatActivity chat = openChat();
        assertEquals("恭喜,成为好友", text(chat, R.id.chat_game_step_text));
        // Idling lets the success screen be posted before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, successScreens());
        started(chat, com.evranor.icebreaker.view.chat.TickleSisterSuccessActivity.class, com.evranor.icebreaker.flow.TickleSisterSuccessParam.class);

        friendDoes("playGameNew", "gameId", game, "card", "3");
        // The chat is torn down and opened again after the partner's move. This is the path on
        // which the screen must not reappear.
        leaveChat();
        SingleChatActivity again = openChat();
        assertEquals("已 出\n招", text(again, R.id.chat_game_friend_state));
        shadowOf(Looper.getMainLooper()).idle();
        // getShownDialogs keeps every dialog shown during the test, so a count still at 1 means
        // the reopened chat showed no second screen.
        assertEquals(1, successScreens());
    }

    /** How many success screens were shown (each plays its animation, then closes itself). */
    static int successScreens() {
        int shown = 0;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // A dialog counts only if its window contains the success icon.
            shown += dialog.getWindow().getDecorView().findViewById(R.id.sylarix_success_icon) != null ? 1 : 0;
        }
        return shown;
    }
}
