/*
 * Starts WelcomeActivity with the package's launcher intent and checks where it sends the user.
 * Without a session it opens the login chooser at once. With a stored session it signs in again
 * and opens the main tabs. It returns to the chooser when the server rejects the token or cannot
 * be reached. Only the rejection case skips the check that the token survives; both unreachable
 * cases keep it.
 */
package com.evranor.icebreaker.view.base;

import android.app.Activity;
import android.content.Intent;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.home.TabMainActivity;
import com.evranor.icebreaker.view.login.IndexActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    private static Activity launch() {
        // The same intent the launcher uses, so the activity starts as it would from the home
        // screen.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    @Test
    public void withoutSessionTheLauncherOpensTheLoginChooser() {
        Activity welcome = launch();
        // Without a session the chooser starts during setup, so no wait is needed.
        assertEquals(IndexActivity_.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withStoredSessionTheLauncherSignsInAgainAndOpensTheMainTabs() {
        signIn("13800000001", "阿冰", "M");
        // Clearing only the in-memory profile keeps the stored session. The main tabs and the
        // nickname can then only come from signing in again with that session.
        ModelManager.getMemoryModel().setUserProfile(null);
        Activity welcome = launch();
        // The new sign-in is asynchronous. peek leaves the intent in the queue so the next line
        // can still take it.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(TabMainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals("阿冰", ModelManager.getMemoryModel().getUserProfile().getNickName());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsBackToTheLoginChooser() {
        signIn("13800000002", "小雪", "F");
        // Replaces the token with one the server does not know.
        ModelManager.getGlobalModel().getSessionData().accessToken = "gone";
        Activity welcome = launch();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(IndexActivity_.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStartThatCannotReachTheServerOpensTheLoginChooserAndKeepsTheSession() {
        signIn("13800000003", "大伟", "M");
        String token = ModelManager.getGlobalModel().getSessionData().accessToken;
        // Saved so the finally block can restore it; otherwise later tests would run against an
        // unreachable address.
        String api = System.getProperty("icebreaker.api");
        // an address the stand-in answers with 404, then a closed local port (no network)
        for (String down : new String[] {server.filesUrl() + "none", "http://127.0.0.1:9/gswz/ishang.ni"}) {
            System.setProperty("icebreaker.api", down);
            try {
                Activity welcome = launch();
                waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
                assertEquals(IndexActivity_.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
                assertEquals(token, ModelManager.getGlobalModel().getSessionData().accessToken);
            } finally {
                System.setProperty("icebreaker.api", api);
            }
        }
    }
}
