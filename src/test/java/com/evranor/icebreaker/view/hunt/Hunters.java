package com.evranor.icebreaker.view.hunt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the hunt tests: the app's user signs in; other users of the stand-in act by
 * calling its API as their own phones would.
 */
public abstract class Hunters extends AppTest {
    private static int mobiles = 0;
    private static final Map<Long, String> tokens = new HashMap<Long, String>();

    protected static LoginData me(String nickName, String sex) {
        LoginData me = signIn(String.format("1380001%04d", ++mobiles), nickName, sex);
        tokens.put(me.profile.getUserId(), me.session.accessToken);
        return me;
    }

    /** Another user of the stand-in, with a session of its own. */
    protected static JsonObject user(String nickName, String sex) {
        JsonObject user = server.state().newUser(String.format("1370001%04d", ++mobiles));
        user.addProperty("nickName", nickName);
        user.addProperty("sex", sex);
        tokens.put(id(user), JsonParser.parseString(server.state().loginAnswer(user, false).toString())
                .getAsJsonObject().getAsJsonObject("session").get("accessToken").getAsString());
        return user;
    }

    protected static long id(JsonObject user) {
        return user.get("userId").getAsLong();
    }

    /** Calls an op of the stand-in as the user; returns the envelope (status, memo, data). */
    protected static JsonObject calls(JsonObject user, String op, Object... fields) {
        JsonObject envelope = post(tokens.get(id(user)), op, fields);
        assertEquals(String.valueOf(envelope.get("memo")), "success", envelope.get("status").getAsString());
        return envelope.has("data") && envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : null;
    }

    /** Waits for the screen the activity starts; returns its intent. */
    protected static Intent started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The FlowParam that FlowController put on the intent. */
    protected static <T> T param(Intent intent, Class<T> type) {
        return new Gson().fromJson(intent.getStringExtra(type.getName()), type);
    }

    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Lays the list out so that its rows exist as child views. */
    protected static ListView laidOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The laid-out row of the list that shows the text. */
    protected static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
