/*
 * Builds three challenges on the server, two published by the app's user and one by a friend. Two
 * are settled by each side taking up one of the other's challenges. It then opens My Challenges
 * from the win-diamond page. Each row must show its stake, the user's own result, and state icons
 * that fit whether the challenge was answered.
 */
package com.evranor.icebreaker.view.arena;

import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;

import org.junit.Test;

import java.util.List;

import static com.evranor.icebreaker.view.arena.WinDiamondFragmentTest.challenges;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My challenges: those I published and those I took up, each with my own result. */
public class MyDiamondChallengeActivityTest extends ArenaPlayers {

    @Test
    public void myChallengesShowMyResultWhetherIPublishedOrTookThemUp() {
        Peer friend = peer("小雪", "F", 20);
        Peer me = me("阿冰", "M", 20);
        // The stakes 5, 6 and 7 differ so that each row can be told apart by its number.
        friend.does("initiate", "gameShortName", "GAME_JDSTB", "card", "1", "awardCnt", 5);
        me.does("initiate", "gameShortName", "GAME_JDSTB", "card", "2", "awardCnt", 6);
        me.does("initiate", "gameShortName", "GAME_JDSTB", "card", "3", "awardCnt", 7);
        // The friend's only challenge, the stake-5 one.
        long first = friend.does("queryMyChallenge", "start", 0, "count", 8).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();
        // With newest first, index 1 of the user's two challenges is the older, stake-6 one.
        long scissors = me.does("queryMyChallenge", "start", 0, "count", 8).getAsJsonArray("data").get(1).getAsJsonObject().get("id").getAsLong();
        // The user takes up the friend's challenge with card 3; its row must say 你赢了.
        me.does("challenge", "id", first, "card", "3");
        // The friend answers the user's stake-6 challenge with card 1; its row must say 你输了.
        friend.does("challenge", "id", scissors, "card", "1");

        WinDiamondFragment page = challenges();
        page.getView().findViewById(R.id.game_title_my_challenges).performClick();
        MyDiamondChallengeActivity mine = next(page.getActivity());
        // Rows are read only after the screen's refresh has ended.
        waitFor(() -> !mine.beRefreshing);
        List<View> rows = rows((ListView) mine.findViewById(R.id.my_diamond_refresh_list));
        // Three rows: both challenges the user published plus the one the user took up.
        assertEquals(3, rows.size());
        // newest first: still open, lost as the publisher, won as the challenger
        assertTrue(texts(rows.get(0)).contains("7"));
        assertFalse(texts(rows.get(0)).contains("你赢了") || texts(rows.get(0)).contains("你输了"));
        // The stake-7 challenge has no answer yet, so its friend-state icon stays hidden; settled
        // rows show both icons.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.chat_game_friend_state_icon).getVisibility());
        assertTrue(texts(rows.get(1)).contains("你输了"));
        assertTrue(texts(rows.get(1)).contains("6"));
        assertTrue(texts(rows.get(2)).contains("你赢了"));
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.chat_game_friend_state_icon).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.chat_game_self_state_icon).getVisibility());
    }
}
