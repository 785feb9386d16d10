/*
 * Checks how the app reacts to JPush broadcasts. A received notification must make the device's
 * registration id reach the server under the signed-in user. An opened notification must start a
 * screen chosen from its JSON extra. Each test signs a user in, puts a screen on top with top(),
 * and sends a broadcast through broadcast(), which drains the main looper. It then reads which
 * activity the top screen started, through startedFrom when that start may come later.
 */
package com.evranor.icebreaker.push.receiver;

import android.app.Activity;
import android.content.Intent;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.RouterActivity;
import com.evranor.icebreaker.view.home.TabMainActivity;
import com.evranor.icebreaker.view.profile.UserProfileActivity_;
import com.evranor.icebreaker.view.profile.VipActivity_;
import com.evranor.icebreaker.view.profile.WithdrawHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;
import server.WalletBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J116: JPush broadcasts sync the registration id; an opened notification routes by its extra. */
public class JPushCustomReceiverTest extends AppTest {

    /** A screen of the app on top, as when the user taps a notification while the app runs. */
    private static Activity top() {
        // Built through setup so the screen has gone through its start-up calls; the tests then
        // read started screens from this activity's shadow.
        return Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
    }

    private static void broadcast(String action, String extra) {
        // setPackage limits delivery to the app itself; the category carries the same package
        // name.
        Intent intent = new Intent(action).addCategory(context().getPackageName()).setPackage(context().getPackageName());
        // Every broadcast has notification id 1 and the same alert text, so only the action and
        // the extra differ between cases.
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1).putExtra(JPushInterface.EXTRA_ALERT, "通知");
        // A null extra leaves EXTRA_EXTRA out of the intent altogether, as in the
        // received-notification case.
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        context().sendBroadcast(intent);
        // Draining the main looper lets the queued broadcast be handled before the caller asserts
        // anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String startedFrom(Activity activity) {
        // peek does not consume the recorded start but getNext does, so each call returns one
        // start and the next call sees the one after it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void everyBroadcastSyncsTheRegistrationId() {
        signIn("13980000001", "推送", "M");
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        // The id the JPush API reports on this device; the server must end up holding the same
        // value for this phone number.
        String id = JPushInterface.getRegistrationID(context());
        // Polled, because the server may get the id only after the broadcast has been handled.
        waitFor(() -> id.equals(WalletBook.pushId(server, "13980000001")));
    }

    @Test
    public void anOpenedRouteGoesThroughTheRouter() {
        signIn("13980000002", "推送", "M");
        Activity top = top();
        // The route field is itself a JSON string holding a uri, whose query has type=diamond and
        // data set to the URL-encoded form of {}.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"route\":\"{\\\"uri\\\":\\\"sylarix://router?type=diamond&data=%7B%7D\\\"}\"}");
        // Read at once without waiting, so the router start has to happen while broadcast() drains
        // the looper.
        Intent router = shadowOf(top).getNextStartedActivity();
        assertEquals(RouterActivity.class.getName(), router.getComponent().getClassName());
        assertEquals("diamond", router.getData().getQueryParameter("type"));
    }

    @Test
    public void openedTypesLeadToVipChatOrTheSendersProfile() {
        LoginData other = signIn("13980000003", "小美", "F");
        signIn("13980000004", "推送", "M");
        Activity top = top();
        // msgTypeDetail picks the target screen; vip needs no further fields.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msgTypeDetail\":\"vip\"}");
        assertEquals(VipActivity_.class.getName(), startedFrom(top));
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msgTypeDetail\":\"chat\",\"cid\":\"c1\"}");
        // The chat start is also read at once; its param, stored under ChatParam's class name,
        // must carry the cid c1.
        Intent chat = shadowOf(top).getNextStartedActivity();
        assertTrue(chat.getStringExtra(com.evranor.icebreaker.flow.ChatParam.class.getName()).contains("c1"));
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msgTypeDetail\":\"alert\",\"userId\":\"" + other.profile.getUserId() + "\"}");
        assertEquals(UserProfileActivity_.class.getName(), startedFrom(top));
        // an unknown sender: the main tabs
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msgTypeDetail\":\"alert\",\"routeId\":\"99999\"}");
        assertEquals(TabMainActivity.class.getName(), startedFrom(top));
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msgTypeDetail\":\"challenge\"}");
        // A challenge notification starts nothing, so no start is recorded on the top screen.
        assertNull(shadowOf(top).getNextStartedActivity());
    }

    @Test
    public void aSenderIdSentAsANumberOpensTheSendersProfile() {
        LoginData other = signIn("13980000005", "小美", "F");
        signIn("13980000006", "推送", "M");
        Activity top = top();
        // The userId goes in as a bare JSON number here, while the earlier test quotes it as a
        // string; both must reach the same profile screen.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msgTypeDetail\":\"alert\",\"userId\":" + other.profile.getUserId() + "}");
        assertEquals(UserProfileActivity_.class.getName(), startedFrom(top));
    }
}
