/*
 * Tests the swipe deck on the main screen's first tab, along with its strip of pending invites.
 * top reads the nickname on the last child, the card drawn on top, and swipe sends a touch drag
 * across the deck. cardsFor asks the server's userList for women on behalf of a user, to see who
 * is still offered. A right swipe must leave a pending invite in the server state, and a left
 * swipe must drop that woman from later lists. An invite the user sent must appear in the strip
 * and open its chat.
 */
package com.evranor.icebreaker.view.hunt;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.home.TabMainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SwipeDeckFragmentTest extends Hunters {

    /** The first tab of the main screen, its deck filled. */
    private static View deck() {
        TabMainActivity main = open(ActivityType.tab_main, null);
        SwipeDeckFragment deck = (SwipeDeckFragment) main.getSupportFragmentManager().findFragmentByTag(SwipeDeckFragment.class.getName());
        // The wait needs the view, at least one card and searchLoading false, so the deck has
        // finished loading before the test reads it.
        waitFor(() -> deck.getView() != null && deck.deckView.getChildCount() > 0 && !deck.searchLoading);
        return deck.deckView;
    }

    private static String top(View deck) {
        // Child views draw in order, so the last child is the top card.
        android.view.ViewGroup cards = (android.view.ViewGroup) deck;
        return ((TextView) cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.swipe_list_item_nick)).getText().toString();
    }

    /** A finger drags the top card across the deck. */
    private static void swipe(View deck, boolean right) {
        // The events share one down time; the drag moves 600 pixels in five steps 10 ms apart and
        // lifts at t + 60, for example from x = 540 through 660, 780, 900 and 1020 to 1140 on a
        // right swipe.
        long t = SystemClock.uptimeMillis();
        float y = deck.getHeight() / 2f, from = deck.getWidth() / 2f, to = right ? from + 600 : from - 600;
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        deck.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
    }

    /**
     * Calls userList with sex F as the given user and collects the nicknames from the reply's list
     * array.
     */
    private static List<String> cardsFor(JsonObject user) {
        List<String> names = new ArrayList<String>();
        for (JsonElement card : calls(user, "userList", "sex", "F").getAsJsonArray("list")) {
            names.add(card.getAsJsonObject().get("nickName").getAsString());
        }
        return names;
    }

    @Test
    public void swipingRightInvitesAndSwipingLeftPassesForGood() {
        JsonObject one = user("小雪", "F"), two = user("小雨", "F");
        user("大山", "M");
        LoginData me = me("阿冰", "M");
        long myId = me.profile.getUserId();
        View deck = deck();
        // Two cards are present, with the second woman registered on top.
        assertEquals("小雨", top(deck));
        assertEquals(2, ((android.view.ViewGroup) deck).getChildCount());

        swipe(deck, true);
        // The invite is written on the server after the swipe, so the test waits for the pair
        // record; friendType "0" with the signed-in user as ownId marks a pending invite he sent.
        waitFor(() -> Peek.between(server.state(), myId, id(two)) != null);
        JsonObject invite = Peek.between(server.state(), myId, id(two));
        assertEquals("0", invite.get("friendType").getAsString());
        assertEquals(myId, invite.get("ownId").getAsLong());
        // The swiped card is gone, and the first woman is now on top.
        assertEquals("小雪", top(deck));

        swipe(deck, false);
        // A left swipe creates no pair record, but it removes her from the userList the server
        // gives this user.
        waitFor(() -> !cardsFor(Peek.user(server.state(), myId)).contains("小雪"));
        assertTrue(Peek.between(server.state(), myId, id(one)) == null);
        // The other man never appears, since the list only asks for women.
        assertFalse(cardsFor(Peek.user(server.state(), myId)).contains("大山"));
    }

    @Test
    public void myPendingInvitesShowInTheStripAndOpenTheirChat() {
        LoginData me = me("阿冰", "M");
        JsonObject her = user("小雪", "F");
        // createCsNew is called on the signed-in user's own record, which makes him the inviter.
        calls(Peek.user(server.state(), me.profile.getUserId()), "createCsNew", "member", id(her));
        TabMainActivity main = open(ActivityType.tab_main, null);
        SwipeDeckFragment deck = (SwipeDeckFragment) main.getSupportFragmentManager().findFragmentByTag(SwipeDeckFragment.class.getName());
        // The strip gets one avatar for the single pending invite.
        waitFor(() -> deck.getView() != null && deck.friendsContainer.getChildCount() == 1);
        View avatar = deck.friendsContainer.getChildAt(0);
        // The avatar's state icon must be the searchquery drawable, compared through the resource
        // id the shadow recorded.
        assertEquals(R.drawable.searchquery, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) avatar.findViewById(R.id.hunt_friends_list_state)).getDrawable()).getCreatedFromResId());
        avatar.performClick();
        android.content.Intent chat = started(main);
        assertEquals(com.evranor.icebreaker.view.chat.SingleChatActivity_.class.getName(), screen(chat));
        assertEquals(Peek.between(server.state(), me.profile.getUserId(), id(her)).get("cid").getAsString(),
                param(chat, com.evranor.icebreaker.flow.ChatParam.class).getConversationId());
    }
}
