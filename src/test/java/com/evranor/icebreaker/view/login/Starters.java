package com.evranor.icebreaker.view.login;

import android.app.Activity;
import android.content.Intent;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;


import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the start tests (login, onboarding, main tabs). */
public abstract class Starters extends AppTest {
    private static int mobiles = 0;

    /** A mobile number not used before in this run. */
    protected static String mobile() {
        return String.format("1381234%04d", ++mobiles);
    }

    /** A user of the stand-in with a finished profile; returns the server's record. */
    protected static JsonObject user(String nickName, String sex) {
        JsonObject user = server.state().newUser(mobile());
        user.addProperty("nickName", nickName);
        user.addProperty("sex", sex);
        return user;
    }

    /** A user just signed up by phone, without a profile yet, signed in as the login screen leaves the app. */
    protected static LoginData newcomer() {
        LoginData data = new Gson().fromJson(server.state().loginAnswer(server.state().newUser(mobile()), true), LoginData.class);
        ModelManager.getGlobalModel().setSessionData(data.session);
        ModelManager.getMemoryModel().setUserProfile(data.profile);
        return data;
    }

    /** Waits for the screen the activity starts; returns its intent. */
    protected static Intent started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The visible view under the root that shows the text. */
    protected static android.view.View withText(android.view.View root, String text) {
        if (root.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls an op of the stand-in with the access token (as another client of the user); returns its data. */
    protected static JsonObject calls(String accessToken, String op) {
        return post(accessToken, op).getAsJsonObject("data");
    }
}
