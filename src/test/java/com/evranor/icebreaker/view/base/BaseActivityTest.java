/*
 * Checks what happens when a screen comes back from the background. The app shows the day's popup,
 * sends the server button's action, and logs the IM session in again. A separate test checks that
 * an IM status notification shows a banner that opens the invited-friends screen. backAndForth
 * makes the running-task list show another package's activity on top while the screen stops, and
 * empties it before the restart. Doing the same lifecycle without that task counts as staying in
 * the app. Each test signs in with its own phone number, so sign-in day and balance are read from
 * a user of its own on the server.
 */
package com.evranor.icebreaker.view.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.hunt.MoreFriendActivity_;
import com.evranor.icebreaker.view.profile.WithdrawHistoryActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import server.WalletBook;

import static com.evranor.icebreaker.WalletViews.clickInDialog;
import static com.evranor.icebreaker.WalletViews.dialog;
import static com.evranor.icebreaker.WalletViews.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J112 popup campaigns and J120 the IM session: what runs when the app comes back from the background. */
public class BaseActivityTest extends AppTest {

    /** A screen of the app that goes to the background (another app on top) and comes back. */
    private static void backAndForth(ActivityController<?> screen) {
        // Robolectric's ActivityManager shadow lets the test set which tasks are running.
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        // Set before stop, so that another package is on top at the moment the screen stops.
        shadowOf(am).setTasks(Collections.singletonList(other));
        screen.pause().stop();
        // Emptied before the return, so the resume no longer sees another app in front.
        shadowOf(am).setTasks(Collections.emptyList());
        screen.restart().start().resume();
    }

    @Test
    public void comingBackShowsTheDaysPopupAndItsServerButtonIsSent() {
        signIn("13992000001", "弹窗", "M");
        ActivityController<WithdrawHistoryActivity> screen = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup();
        // Opening the screen the first time shows no popup; it only comes on the way back.
        assertNull(dialog());
        backAndForth(screen);
        waitFor(() -> dialog() != null);
        // The popup carries the reward text, the server button and the close-only button.
        assertTrue(dialogTexts().containsAll(Arrays.asList("今日签到可领2钻石", "签到", "以后再说")));
        clickInDialog("签到");
        // The server records the sign-in asynchronously, so the test polls. The balance of 2
        // matches the reward the popup promised.
        waitFor(() -> WalletBook.user(server, "13992000001").has("signInDay"));
        assertEquals(2, WalletBook.balance(server, "13992000001"));
    }

    @Test
    public void aClientButtonOnlyClosesThePopup() throws Exception {
        signIn("13992000002", "弹窗", "M");
        ActivityController<WithdrawHistoryActivity> screen = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup();
        backAndForth(screen);
        waitFor(() -> dialog() != null);
        clickInDialog("以后再说");
        assertNull(dialog());
        // A negative check has nothing to wait for. The sleep gives any request thread time to
        // run, and idling the main looper runs its posted callbacks, so a wrongly sent sign-in
        // would show before the assert.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(WalletBook.user(server, "13992000002").has("signInDay"));
    }

    @Test
    public void stayingInTheAppAsksForNoPopup() throws Exception {
        signIn("13992000003", "弹窗", "M");
        ActivityController<WithdrawHistoryActivity> screen = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup();
        // The same stop and restart with no foreign task set counts as staying in the app.
        screen.pause().stop().restart().start().resume();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(dialog());
    }

    /** J120: the IM session is logged in again (and its observers registered) on the way back. */
    @Test
    public void comingBackLogsTheImSessionInAgain() {
        signIn("13992000004", "弹窗", "M");
        ActivityController<WithdrawHistoryActivity> screen = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup();
        // Logging out first means that reaching LOGINED later can only come from the return.
        NIMClient.getService(AuthService.class).logout();
        waitFor(() -> NIMClient.getStatus() == StatusCode.UNLOGIN);
        backAndForth(screen);
        // The memory model must also record the IM login, not just the SDK status.
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertTrue(ModelManager.getMemoryModel().isYxLoginSuccess());
    }

    @Test
    public void anInvitationBannerOpensTheInvitedFriends() {
        LoginData me = signIn("13992000005", "阿冰", "M");
        Activity top = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
        // Logs the IM in directly with the openId and imPassword from the login answer.
        YWLogin.ywLogin(top, String.valueOf(me.profile.openId), me.profile.imPassword, true, null);
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // Draining this intent makes the last assertion read the activity started by the banner.
        shadowOf(top).getNextStartedActivity(); // the main tabs of the login
        CustomNotification invited = new CustomNotification();
        // An INVITED status notification for cid c2 with a chat title.
        invited.setContent("{\"msgType\":\"status\",\"value\":{\"status\":\"INVITED\",\"cid\":\"c2\",\"chat\":{\"title\":\"小雪\"}}}");
        NIMClient.getService(MsgService.class).sendCustomNotification(invited);
        // Idling lets the notification reach its observer and the banner get added before the
        // click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        top.getWindow().getDecorView().findViewById(R.id.rl_root).performClick();
        assertEquals(MoreFriendActivity_.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }
}
