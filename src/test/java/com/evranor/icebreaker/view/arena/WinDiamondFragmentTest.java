/*
 * Drives the challenge page end to end. A peer posts a finger-guessing challenge through the
 * server, the signed-in user opens the page, takes a row and plays a card, and the test checks
 * which result dialog appears. It then compares the diamond count on the page, in the memory model
 * and on the server. Challenges are initiated before challenges() opens the page, because the page
 * loads its list when it opens. take() snapshots the fragment manager first, because an earlier
 * result dialog can still be tagged "dialog" when the next row is played.
 */
package com.evranor.icebreaker.view.arena;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.arena.fragment.DrawFragment;
import com.evranor.icebreaker.view.arena.fragment.LoseFragment;
import com.evranor.icebreaker.view.arena.fragment.WinFragment;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.game.GameFingerFragment;
import com.evranor.icebreaker.view.profile.ChallengeGameActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The diamond challenges: take up an open challenge with a game, and see the result. */
public class WinDiamondFragmentTest extends ArenaPlayers {

    /** The challenge page as the app opens it, with the list loaded. */
    static WinDiamondFragment challenges() {
        ChallengeGameActivity screen = open(ActivityType.challenge_game, null);
        // The fragment is attached after the activity starts, so the lookup must wait before the
        // cast; a bare findFragmentById could still return null here.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout_replace_challenge_game) != null);
        WinDiamondFragment page = (WinDiamondFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout_replace_challenge_game);
        // A view is not enough: beRefreshing stays true while the first list load runs, and rows
        // read earlier would come back empty.
        waitFor(() -> page.getView() != null && !page.beRefreshing);
        return page;
    }

    static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.refresh_list);
    }

    static String diamonds(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.game_title_diamond_cnt)).getText().toString();
    }

    /** The dialog fragment the page shows now (the app tags them all "dialog"). */
    static Fragment dialog(Fragment page) {
        waitFor(() -> true);
        return page.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Plays the finger-guessing dialog: 1 rock, 2 scissors, 3 paper. */
    static void play(Fragment game, int card) {
        // Cards are 1-based: card 2 picks index 1, game_finger_2. A card of 0 or 4 throws
        // ArrayIndexOutOfBoundsException.
        int[] cards = {R.id.game_finger_1, R.id.game_finger_2, R.id.game_finger_3};
        game.getView().findViewById(cards[card - 1]).performClick();
        // Clicking a card only selects it; the sure button plays it.
        game.getView().findViewById(R.id.game_finger_sure_btn).performClick();
    }

    /** Takes the row with a card and returns the result dialog it brings (not one an earlier row left open). */
    private static Fragment take(WinDiamondFragment page, int row, int card) {
        // A copy, not a live view of the manager, so the waits below can reject a dialog left open
        // by a previous take, such as the DrawFragment in the second test.
        List<Fragment> before = new ArrayList<Fragment>(page.getActivity().getSupportFragmentManager().getFragments());
        rows(list(page)).get(row).findViewById(R.id.game_item_status_button).performClick();
        // The row click must bring up a new finger dialog before a card can be played.
        waitFor(() -> dialog(page) instanceof GameFingerFragment && !before.contains(dialog(page)));
        play(dialog(page), card);
        // The finger dialog is then replaced by a result dialog, which is any new DialogFragment
        // other than GameFingerFragment.
        waitFor(() -> dialog(page) instanceof DialogFragment && !(dialog(page) instanceof GameFingerFragment) && !before.contains(dialog(page)));
        return dialog(page);
    }

    @Test
    public void takingAnOpenChallengeAndWinningPaysBothStakes() {
        Peer friend = peer("小雪", "F", 10);
        // The friend stakes 10 on card 2, scissors; the user plays 1, rock, and wins. The user
        // goes from 20 + 10 = 30 and the friend from 10 - 10 = 0.
        friend.does("initiate", "gameShortName", "GAME_JDSTB", "card", "2", "awardCnt", 10);
        Peer me = me("阿冰", "M", 20);
        WinDiamondFragment page = challenges();
        assertEquals("20", diamonds(page));
        assertEquals(1, rows(list(page)).size());
        assertTrue(texts(rows(list(page)).get(0)).contains("10"));

        Fragment result = take(page, 0, 1);
        assertTrue(result instanceof WinFragment);
        assertTrue(texts(result.getView()).contains("10"));
        // The played row only leaves after the page reloads, so the title count is read once the
        // list is empty.
        waitFor(() -> rows(list(page)).isEmpty());
        assertEquals("30", diamonds(page));
        // Page, memory model and server are each checked, since the title text could be updated
        // without the model or the server.
        assertEquals(30, ModelManager.getMemoryModel().getMyDiamond());
        assertEquals(30, balance(me));
        assertEquals(0, balance(friend));
    }

    @Test
    public void aLostChallengeAndADrawShowTheirOwnDialogs() {
        Peer friend = peer("小雪", "F", 10);
        // Two stakes of 5, rock then paper. The list shows newest first, so row 0 is the paper
        // challenge.
        friend.does("initiate", "gameShortName", "GAME_JDSTB", "card", "1", "awardCnt", 5);
        friend.does("initiate", "gameShortName", "GAME_JDSTB", "card", "3", "awardCnt", 5);
        Peer me = me("阿冰", "M", 10);
        WinDiamondFragment page = challenges();
        assertEquals(2, rows(list(page)).size());

        // newest first: paper against paper, then scissors against rock
        assertTrue(take(page, 0, 3) instanceof DrawFragment);
        // A draw moves no diamonds.
        assertEquals(10, balance(me));
        // the played row is gone once the reload is in
        waitFor(() -> rows(list(page)).size() == 1);
        // The rock challenge is now row 0, and scissors lose to it. The user drops to 10 - 5 = 5
        // and the friend ends at 10 + 5 = 15.
        assertTrue(take(page, 0, 2) instanceof LoseFragment);
        assertEquals(5, balance(me));
        assertEquals(15, balance(friend));
        assertEquals("5", diamonds(page));
    }

    @Test
    public void aChallengeAboveTheBalanceAsksToBuyDiamondsAndPlaysNothing() {
        Peer friend = peer("小雪", "F", 50);
        // The stake of 20 is above the user's 10.
        friend.does("initiate", "gameShortName", "GAME_JDSTB", "card", "2", "awardCnt", 20);
        Peer me = me("阿冰", "M", 10);
        WinDiamondFragment page = challenges();
        rows(list(page)).get(0).findViewById(R.id.game_item_status_button).performClick();
        // A not-enough-diamonds prompt appears in place of the game.
        assertTrue(dialogTexts().contains("钻石不足"));
        // No finger dialog is opened.
        assertNull(dialog(page));
        // The challenge is still open on the server: the user's own query still lists exactly one.
        assertEquals(1, me.does("queryAllChallenge", "start", 0, "count", 8).getAsJsonArray("data").size());
    }

    @Test
    public void aChallengeSomeoneElseTookFirstShowsTheServersMemo() {
        Peer friend = peer("小雪", "F", 10), rival = peer("大伟", "M", 10);
        friend.does("initiate", "gameShortName", "GAME_JDSTB", "card", "2", "awardCnt", 5);
        Peer me = me("阿冰", "M", 10);
        WinDiamondFragment page = challenges();
        // The id comes from the server's list so that the rival can take the challenge while the
        // page still shows it as open.
        long id = me.does("queryAllChallenge", "start", 0, "count", 8).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();
        // The rival answers first with paper, which leaves the row on screen stale.
        rival.does("challenge", "id", id, "card", "3");
        rows(list(page)).get(0).findViewById(R.id.game_item_status_button).performClick();
        play(dialog(page), 1);
        // The server refuses the late play, and its message reaches the user as a toast, compared
        // here word for word.
        waitFor(() -> "这个挑战已经被别人抢先了".equals(toast()));
        assertNull(dialog(page));
        // The refused play costs nothing: the title and the server balance both stay at 10.
        assertEquals("10", diamonds(page));
        assertEquals(10, balance(me));
    }
}
