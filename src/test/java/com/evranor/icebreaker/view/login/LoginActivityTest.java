/*
 * Tests for the SMS login screen: asking for a code, signing in with it and the branch taken
 * afterwards. New users go to profile completion, while users with a stored profile go to the main
 * tabs. The tests also cover client-side validation, a wrong code answered by the server, lost
 * network, and the stored mobile that the screen reads on a background thread and fills in on the
 * main thread. `askCode` reads the code the test server actually sent, so every sign-in here goes
 * through the real request path.
 */
package com.evranor.icebreaker.view.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.home.TabMainActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends Starters {

    /**
     * Waiting for focus on the mobile field makes sure the screen's background read of the stored
     * mobile has finished and been applied before a test types anything.
     */
    private static LoginActivity login() {
        LoginActivity login = open(ActivityType.login, null);
        // the screen reads the stored mobile on another thread first
        waitFor(() -> login.inputMobile.isFocused());
        return login;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks the stand-in for a code for the mobile; returns the code it sent. */
    private static String askCode(LoginActivity login, String mobile) {
        // The mobile must be typed before the button is clicked, because the screen reads the
        // field when asking for the code.
        type(login, R.id.input_mobile, mobile);
        login.findViewById(R.id.send_sms).performClick();
        // The request is asynchronous; the loop ends once the server has recorded a code for this
        // mobile, and that code is returned.
        waitFor(() -> server.smsCode(mobile) != null);
        return server.smsCode(mobile);
    }

    @Test
    public void aNewUserSignsInWithTheSmsCodeAndIsAskedToCompleteTheProfile() {
        LoginActivity login = login();
        String mobile = mobile();
        String code = askCode(login, mobile);
        // After a code is sent, the button counts down from "60s" and stays disabled until the
        // countdown ends.
        waitFor(() -> "60s".equals(((android.widget.Button) login.findViewById(R.id.send_sms)).getText().toString()));
        assertFalse(login.findViewById(R.id.send_sms).isEnabled());
        type(login, R.id.input_sms, code);
        login.findViewById(R.id.login_btn).performClick();

        // A user with no profile yet is sent to profile completion rather than to the main tabs.
        assertEquals(CompleteInfoActivity_.class.getName(), screen(started(login)));
        String token = ModelManager.getGlobalModel().getSessionData().accessToken;
        JsonObject me = calls(token, "queryProfileNew");
        assertEquals(mobile, me.get("mobile").getAsString());
        assertEquals(me.get("userId").getAsLong(), ModelManager.getMemoryModel().getMyUserId());
        assertEquals(mobile, ModelManager.getAccountModel().getLoginId());
        // Signing in also logs in the NIM IM client, which reports `LOGINED` once its asynchronous
        // login is done.
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // the code is spent
        assertNull(server.smsCode(mobile));
    }

    @Test
    public void aRegisteredUserFindsTheMobileFilledInAndGoesToTheMainTabs() {
        // The server user already has a nickname and sex, so after sign-in the app takes the
        // registered-user branch.
        JsonObject user = user("阿冰", "M");
        String mobile = user.get("mobile").getAsString();
        // Storing the login ID before the screen opens makes the screen fill the mobile field with
        // it.
        ModelManager.getAccountModel().setLoginId(mobile);
        LoginActivity login = login();
        assertEquals(mobile, login.inputMobile.getText().toString());
        String code = askCode(login, mobile);
        type(login, R.id.input_sms, code);
        login.findViewById(R.id.login_btn).performClick();

        Intent next = started(login);
        assertEquals(TabMainActivity.class.getName(), screen(next));
        assertEquals("阿冰", ModelManager.getMemoryModel().getUserProfile().getNickName());
    }

    @Test
    public void aWrongCodeShowsTheServersMemoAndTheRightOneStillWorksAfter() {
        LoginActivity login = login();
        String mobile = mobile();
        String code = askCode(login, mobile);
        // Picks a code that surely differs from the real one: if the sent code is "000000" it
        // types "111111", otherwise "000000".
        type(login, R.id.input_sms, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong code is rejected by the server, whose message is shown as a toast. The code is
        // not spent, so the retry below still signs in.
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.input_sms, code);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(CompleteInfoActivity_.class.getName(), screen(started(login)));
    }

    /** The stored mobile, read on another thread after the screen is up, is filled in on the screen's thread. */
    @Test
    public void theStoredMobileIsFilledInOnTheScreensThread() throws Exception {
        String mobile = mobile();
        ModelManager.getAccountModel().setLoginId(mobile);
        // The first queued task blocks on this latch and so holds up `AsyncTask`'s serial
        // executor, which also delays the screen's read of the stored mobile.
        CountDownLatch read = new CountDownLatch(1);
        AsyncTask.execute(() -> {
            try {
                read.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        LoginActivity login = open(ActivityType.login, null);
        // AsyncTask.execute runs its tasks in turn: this one ends after the screen's read
        CountDownLatch readDone = new CountDownLatch(1);
        // This task is queued behind the screen's read, so once it has counted down, the read has
        // surely run.
        AsyncTask.execute(readDone::countDown);
        read.countDown();
        assertTrue(readDone.await(30, TimeUnit.SECONDS));
        // Right after the read, the field is still empty, which shows that the value is not set
        // from the background thread but handed to the screen's thread.
        assertEquals("", login.inputMobile.getText().toString());
        // The mobile appears only once the main thread gets to run the hand-off, and focus is then
        // placed on the field.
        waitFor(() -> mobile.equals(login.inputMobile.getText().toString()));
        assertTrue(login.inputMobile.isFocused());
    }

    @Test
    public void aMalformedMobileOrEmptyCodeIsStoppedOnThePhone() {
        LoginActivity login = login();
        // "12345" is too short to be a mobile number, so the screen refuses it locally. No code
        // reaches the server, and the button stays enabled.
        type(login, R.id.input_mobile, "12345");
        login.findViewById(R.id.send_sms).performClick();
        assertEquals(login.getString(R.string.login_account_error), toast());
        assertNull(server.smsCode("12345"));
        assertTrue(login.findViewById(R.id.send_sms).isEnabled());

        type(login, R.id.input_mobile, mobile());
        // A valid mobile with an empty code field is refused before any request is made.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.login_sms_tip), toast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aCodeOrLoginAskedForWithoutNetworkLeavesTheButtonsUsable() {
        LoginActivity login = login();
        String mobile = mobile();
        type(login, R.id.input_mobile, mobile);
        // The API address is read from this system property, so it is saved here and put back in
        // `finally` for the rest of the test and for later tests.
        String api = System.getProperty("icebreaker.api");
        // a closed local port: the requests fail as without network
        System.setProperty("icebreaker.api", "http://127.0.0.1:9/gswz/ishang.ni");
        try {
            login.findViewById(R.id.send_sms).performClick();
            // The button disables itself as soon as the request starts and has to be re-enabled
            // when the request fails, not left in countdown.
            assertFalse(login.findViewById(R.id.send_sms).isEnabled());
            waitFor(() -> login.findViewById(R.id.send_sms).isEnabled());
            type(login, R.id.input_sms, "1234");
            login.findViewById(R.id.login_btn).performClick();
            // The latest dialog just after the click is the login progress dialog; the failure
            // must dismiss it.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
        } finally {
            System.setProperty("icebreaker.api", api);
        }
        // With the real address restored, the same screen can still request a code and sign in, so
        // nothing was left locked by the failures.
        type(login, R.id.input_sms, askCode(login, mobile));
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(CompleteInfoActivity_.class.getName(), screen(started(login)));
    }
}
