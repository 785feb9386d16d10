package com.evranor.icebreaker.view.game;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;


import static org.junit.Assert.assertEquals;

/**
 * Shared set-up of the game and task tests: the app's user ("me", signed in) and a partner
 * ("friend") who share a conversation on the stand-in; the friend acts by calling the stand-in's
 * API as the other phone would.
 */
public abstract class TwoPlayers extends AppTest {
    private static int mobiles = 0;
    protected LoginData me;
    protected JsonObject friend;
    protected String friendToken;
    protected String cid;

    @Before
    public void twoPlayers() {
        String n = String.format("%04d", ++mobiles);
        // each stand-in numbers its users from 10001; the app keeps state by conversation id for
        // the whole run (game results, shown screens), so every test gets users of its own ids
        while (server.state().newUser("1350000" + n).get("userId").getAsLong() < 10000 + 3 * mobiles) {
            continue;
        }
        me = signIn("1390000" + n, "阿冰", "M");
        friend = server.state().newUser("1370000" + n);
        friend.addProperty("nickName", "小雪");
        friend.addProperty("sex", "F");
        friendToken = JsonParser.parseString(new Gson().toJson(server.state().loginAnswer(friend, false)))
                .getAsJsonObject().getAsJsonObject("session").get("accessToken").getAsString();
        cid = server.state().conversation(me.profile.getUserId(), friend.get("userId").getAsLong()).get("cid").getAsString();
    }

    protected UserProfileData friendProfile() {
        return new Gson().fromJson(friend, UserProfileData.class);
    }

    /** Calls an op of the stand-in as the friend; returns the envelope (status, memo, data). */
    protected JsonObject friendCalls(String op, Object... fields) {
        return calls(friendToken, op, fields);
    }

    /** Calls an op of the stand-in with a session's token, as a phone would. */
    protected static JsonObject calls(String token, String op, Object... fields) {
        return post(token, op, fields);
    }

    /** Like friendCalls, and the op must succeed; returns its data. */
    protected JsonObject friendDoes(String op, Object... fields) {
        return does(friendToken, op, fields);
    }

    /** The same for the app's own user, behind the app's back. */
    protected JsonObject meDoes(String op, Object... fields) {
        return does(me.session.accessToken, op, fields);
    }

    private static JsonObject does(String token, String op, Object... fields) {
        JsonObject answer = calls(token, op, fields);
        assertEquals(String.valueOf(answer.get("memo")), "success", answer.get("status").getAsString());
        return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
    }

    /** The app's user as the stand-in holds them (its State keeps users by id). */
    @SuppressWarnings("unchecked")
    protected static JsonObject serverUser(long userId) {
        try {
            java.lang.reflect.Field profiles = server.state().getClass().getDeclaredField("profiles");
            profiles.setAccessible(true);
            return ((java.util.Map<Long, JsonObject>) profiles.get(server.state())).get(userId);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the app's user diamonds on the stand-in. */
    protected void myBalance(int diamonds) {
        serverUser(me.profile.getUserId()).addProperty("balance", diamonds);
    }

    protected int myBalance() {
        return serverUser(me.profile.getUserId()).get("balance").getAsInt();
    }

    /** The friend starts a game in the conversation; returns its id. */
    protected long friendStarts(String shortName) {
        return friendDoes("createGameNew", "cid", cid, "shortName", shortName).getAsJsonObject("game").get("gameId").getAsLong();
    }

    /** The conversation's game as the friend sees it (the `game` of its game info). */
    protected JsonObject friendsGame() {
        return friendDoes("synchCsNew", "cid", cid).getAsJsonObject("gameInfo").getAsJsonObject("game");
    }

    /** The app's user wins a dice game against the friend, behind the app's back; returns its id. */
    protected long iWin(int fulfilled) {
        server.state().conversation(me.profile.getUserId(), friend.get("userId").getAsLong()).addProperty("fulfilCnt", fulfilled);
        long game = friendStarts("GAME_SZ");
        friendDoes("playGameNew", "gameId", game, "card", "1");
        meDoes("playGameNew", "gameId", game, "card", "6");
        return game;
    }

    /** Clicks the visible view under the root that shows the text. */
    protected static void clickText(android.view.View root, String text) {
        android.view.View view = find(root, text);
        assertEquals("no view shows " + text, true, view != null);
        view.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the activity started last, its class checked, and its flow param. */
    protected static <T> T started(android.app.Activity from, Class<?> screen, Class<T> param) {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals("no screen was started", true, intent != null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return new Gson().fromJson(intent.getStringExtra(param.getName()), param);
    }

}
