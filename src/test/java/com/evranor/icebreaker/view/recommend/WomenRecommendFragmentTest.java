/*
 * Brings a signed-in woman back to the search screen as if from another app, waits for the
 * women-recommend dialog fragment, and acts on the men it lists. One test taps a man's match
 * button and checks that a single chat opens on the conversation the server recorded. The other
 * taps the invite-all button, checks that conversations exist with both men, and checks that the
 * dialog goes away. Server state is read with Peek against the signed-in user's id.
 */
package com.evranor.icebreaker.view.recommend;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.evranor.icebreaker.view.hunt.Hunters;
import com.evranor.icebreaker.view.hunt.SearchUserActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WomenRecommendFragmentTest extends Hunters {

    /** A woman comes back to the app from another one: the popups run, and with none the men are recommended. */
    private static WomenRecommendFragment comeBack(LoginData me) {
        // Stores today's day number since the epoch (milliseconds divided by 86,400,000) as the
        // user's signInDay in the server state.
        Peek.user(server.state(), me.profile.getUserId()).addProperty("signInDay", System.currentTimeMillis() / (24 * 3600 * 1000L));
        ActivityController<SearchUserActivity> screen = Robolectric.buildActivity(SearchUserActivity.class).setup();
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        // While the screen stops, the shadow ActivityManager reports a launcher activity on top of
        // the only task, so the app sees itself leaving for another app. The task list is emptied
        // again before the restart.
        other.topActivity = new ComponentName("com.android.launcher", "Home");
        shadowOf(am).setTasks(List.of(other));
        screen.pause().stop();
        shadowOf(am).setTasks(Collections.emptyList());
        screen.restart().start().resume();
        // The recommendation appears as a fragment some time after resume, so the test waits until
        // one with a view exists.
        waitFor(() -> dialog(screen.get()) != null);
        WomenRecommendFragment dialog = dialog(screen.get());
        // Laying out the list creates its rows as child views, which the tests' row and text
        // lookups need.
        laidOut(dialog.getView().findViewById(R.id.listView_women_recommend));
        return dialog;
    }

    private static WomenRecommendFragment dialog(SearchUserActivity screen) {
        // A null fragment list is read as empty. Only a recommend fragment that already has a view
        // counts, so one added but not yet created is skipped.
        for (Fragment f : screen.getSupportFragmentManager().getFragments() == null ? List.<Fragment>of() : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof WomenRecommendFragment && f.getView() != null) {
                return (WomenRecommendFragment) f;
            }
        }
        return null;
    }

    @Test
    public void aRecommendedManCanBeChattedWithAtOnce() {
        JsonObject him = user("大海", "M");
        LoginData me = me("小雪", "F");
        WomenRecommendFragment dialog = comeBack(me);
        ListView list = dialog.getView().findViewById(R.id.listView_women_recommend);
        rowWith(list, "大海").findViewById(R.id.btn_women_recommend_match).performClick();
        Intent chat = started(dialog.getActivity());
        assertEquals(SingleChatActivity_.class.getName(), screen(chat));
        JsonObject c = Peek.between(server.state(), me.profile.getUserId(), id(him));
        // The chat must open on the conversation the server recorded between the two users, and
        // that record's ct field must read back.
        assertEquals(c.get("cid").getAsString(), param(chat, ChatParam.class).getConversationId());
        assertEquals("back", c.get("ct").getAsString());
    }

    @Test
    public void inviteAllInvitesEveryManShown() {
        JsonObject one = user("大山", "M"), two = user("大河", "M");
        LoginData me = me("小雨", "F");
        WomenRecommendFragment dialog = comeBack(me);
        assertTrue(texts(dialog.getView()).containsAll(List.of("大山", "大河")));
        dialog.getView().findViewById(R.id.btn_women_recommend_match_one_key).performClick();
        waitFor(() -> Peek.between(server.state(), me.profile.getUserId(), id(one)) != null
                && Peek.between(server.state(), me.profile.getUserId(), id(two)) != null);
        // Only the first man's record is checked for friendType 0. The dialog then closes itself,
        // which counts as done once it has no view or is no longer added.
        assertEquals("0", Peek.between(server.state(), me.profile.getUserId(), id(one)).get("friendType").getAsString());
        waitFor(() -> dialog.getView() == null || !dialog.isAdded());
    }
}
