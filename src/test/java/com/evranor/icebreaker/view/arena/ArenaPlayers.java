package com.evranor.icebreaker.view.arena;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the arena, heart and rank tests: the app's user, signed in with diamonds on the
 * stand-in, and other users who act by calling the stand-in's API as their own phones would.
 */
public abstract class ArenaPlayers extends AppTest {
    private static int mobiles = 0;

    /** Each test starts from an empty stand-in. */
    @Before
    public void freshServer() throws Exception {
        server.stop();
        startServer();
    }

    /** Another user of the stand-in with a session of its own. */
    public static class Peer {
        public final JsonObject user;
        final String token;

        Peer(JsonObject user, String token) {
            this.user = user;
            this.token = token;
        }

        public long id() {
            return user.get("userId").getAsLong();
        }

        /** Calls an op as this user; returns the envelope (status, memo, data). */
        public JsonObject calls(String op, Object... fields) {
            return post(token, op, fields);
        }

        /** Like calls, and the op must succeed; returns its data. */
        public JsonObject does(String op, Object... fields) {
            JsonObject answer = calls(op, fields);
            assertEquals(String.valueOf(answer.get("memo")), "success", answer.get("status").getAsString());
            return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
        }
    }

    private static String mobile() {
        return String.format("1360000%04d", ++mobiles);
    }

    /** A user of the stand-in (nickname, sex, diamonds), signed in on another phone. */
    protected static Peer peer(String nickName, String sex, int diamonds) {
        JsonObject user = server.state().newUser(mobile());
        user.addProperty("nickName", nickName);
        user.addProperty("sex", sex);
        user.addProperty("balance", diamonds);
        String token = server.state().loginAnswer(user, false).getAsJsonObject("session").get("accessToken").getAsString();
        return new Peer(user, token);
    }

    /** The app's user: a peer whose session and profile the app holds, as the login screen leaves them. */
    protected static Peer me(String nickName, String sex, int diamonds) {
        JsonObject user = server.state().newUser(mobile());
        user.addProperty("nickName", nickName);
        user.addProperty("sex", sex);
        user.addProperty("balance", diamonds);
        LoginData data = new Gson().fromJson(server.state().loginAnswer(user, false), LoginData.class);
        ModelManager.getGlobalModel().setSessionData(data.session);
        ModelManager.getMemoryModel().setUserProfile(data.profile);
        return new Peer(user, data.session.accessToken);
    }

    protected static int balance(Peer peer) {
        return peer.user.get("balance").getAsInt();
    }

    /** Measures and lays the view out now, 720 px wide and the given height. */
    protected static void layOut(View view, int height) {
        waitFor(() -> true);
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }

    /** The rows a list shows now (its children that are items, not headers or footers). */
    protected static List<View> rows(ListView list) {
        layOut(list, 4000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The texts of the dialog shown last, none when it is gone. */
    protected static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<String>();
    }

    /** The screen the app opened last, which must be of the given class. */
    protected static Intent opened(Class<?> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The param FlowController passed to a screen. */
    protected static <T> T param(Intent intent, Class<T> type) {
        return new Gson().fromJson(intent.getStringExtra(type.getName()), type);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
