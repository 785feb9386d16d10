/*
 * Tests the one-to-one chat screen against the test server and the NIM SDK, and holds helpers that
 * the other chat tests use. pair, user and chat create users and conversation records on the
 * server. signInAs loads a login answer into ModelManager and logs in to IM, and this is what lets
 * screens and IM queries act as that user. Pair.friendSends logs IM in as the friend to send a
 * message and then logs back in as me, so the message reaches me as incoming. picked answers the
 * picker the chat started for a result, while history, dialogTexts and listTexts read what was
 * sent or shown.
 */
package com.evranor.icebreaker.view.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.view.profile.OkHttpPlatformShadow;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.flow.PickVideoParam;
import com.evranor.icebreaker.flow.PublishHeartParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.base.util.BuildMessageUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
public class SingleChatActivityTest extends AppTest {

    /**
     * A shared counter that keeps every phone number unique. The first pair gives the friend
     * 13900001000 and me 13800001001, and every later user takes the next number.
     */
    private static int mobiles = 1000;

    /** Two users of the stand-in with an open conversation of the given friendType; signs in the first. */
    public static Pair pair(String myName, String mySex, String friendName, String friendType) {
        // The friend is always of the other sex: "M" gives "F", and any other value gives "M".
        JsonObject friend = user(friendName, "M".equals(mySex) ? "F" : "M");
        JsonObject meJson = server.state().newUser("1380000" + (mobiles++));
        meJson.addProperty("nickName", myName);
        meJson.addProperty("sex", mySex);
        // Signs in only after the name and sex are set, so the login answer carries them.
        LoginData me = signInAs(meJson);
        return new Pair(me, meJson, friend, chat(me, friend, friendType));
    }

    /** Signs in a user of the stand-in as AppTest.signIn does. */
    public static LoginData signInAs(JsonObject user) {
        // The server builds the same answer a real login returns. Its session and profile go into
        // the models the screens read, and the IM login then uses the profile's openId and
        // imPassword.
        LoginData me = new Gson().fromJson(server.state().loginAnswer(user, false), LoginData.class);
        ModelManager.getGlobalModel().setSessionData(me.session);
        ModelManager.getMemoryModel().setUserProfile(me.profile);
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me.profile.openId), me.profile.imPassword));
        // Returns only once IM reports LOGINED, so callers can send or query straight away.
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        return me;
    }

    /** A conversation of mine with the user, of the given friendType; returns its cid. */
    public static String chat(LoginData me, JsonObject friend, String friendType) {
        // The server's record of the conversation between the two user ids is edited directly;
        // ownId marks me as its owner.
        JsonObject c = server.state().conversation(me.profile.getUserId(), friend.get("userId").getAsLong());
        c.addProperty("friendType", friendType);
        c.addProperty("ownId", me.profile.getUserId());
        return c.get("cid").getAsString();
    }

    /** Another user of the stand-in, of the other sex. */
    public static JsonObject user(String nickName, String sex) {
        // Uses the 1390000 prefix, so these numbers never clash with the 1380000 ones that pair
        // gives its first user.
        JsonObject user = server.state().newUser("1390000" + (mobiles++));
        user.addProperty("nickName", nickName);
        user.addProperty("sex", sex);
        return user;
    }

    public static class Pair {
        public final LoginData me;
        /** the server's own records of both users */
        public final JsonObject meJson, friend;
        public final String cid;

        Pair(LoginData me, JsonObject meJson, JsonObject friend, String cid) {
            this.me = me;
            this.meJson = meJson;
            this.friend = friend;
            this.cid = cid;
        }

        public String friendOpenId() {
            return friend.get("openId").getAsString();
        }

        /** The friend sends a text to me over IM (the friend's client), then I am logged in again. */
        public void friendSays(String text) {
            friendSends(BuildMessageUtil.buildTextMessage(text, cid));
        }

        /** The friend sends a message of the app's content (BuildMessageUtil) to me. */
        public void friendSends(String content) {
            // The message counts as the friend's only if it is sent while the friend is logged in.
            // Logging in as the friend, sending, then logging back in as me must happen in this
            // order, and the call returns signed in as me again.
            AuthService auth = NIMClient.getService(AuthService.class);
            auth.login(new LoginInfo(friendOpenId(), "pw"));
            waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
            // App content built by BuildMessageUtil travels as the body of an ordinary NIM text
            // message addressed to my openId.
            IMMessage m = MessageBuilder.createTextMessage(String.valueOf(me.profile.openId), SessionTypeEnum.P2P, content);
            NIMClient.getService(MsgService.class).sendMessage(m, false);
            auth.login(new LoginInfo(String.valueOf(me.profile.openId), me.profile.imPassword));
            waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        }
    }

    public static SingleChatActivity_ openChat(String cid) {
        ChatParam param = new ChatParam();
        param.setConversationId(cid);
        return open(ActivityType.single_chat, param);
    }

    /** My IM history with the peer, oldest first. */
    public static List<IMMessage> history(String peer) {
        List<IMMessage> all = new ArrayList<IMMessage>();
        // The query is anchored on an empty P2P message with time 0 in the session with peer and
        // asks for at most 100 messages.
        IMMessage anchor = MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        all.addAll(result);
                    }
                });
        // The list is read when this wait returns, with whatever the callback has added by then.
        waitFor(() -> true);
        return all;
    }

    /** The texts of the dialogs now showing. */
    public static List<String> dialogTexts() {
        List<String> shown = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown earlier and have since closed are skipped by the isShowing
            // check.
            if (dialog.isShowing()) {
                shown.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return shown;
    }

    /** Waits until a showing dialog holds the text. */
    public static void waitForDialog(String text) {
        // The texts are joined into one string, so a text is found whichever dialog view holds it.
        waitFor(() -> String.join("\n", dialogTexts()).contains(text));
    }

    /** The clickable view with the text in the dialogs now showing, the latest first. */
    public static View dialogButton(String text) {
        List<Dialog> shown = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
        // The list is reversed so the newest dialog is searched first, and a button with the same
        // text in an older dialog behind it is not chosen.
        java.util.Collections.reverse(shown);
        for (Dialog dialog : shown) {
            View found = dialog.isShowing() ? ChatConversationFragmentTest.withText(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        // Fails the test when no showing dialog has the text.
        throw new AssertionError("no dialog shows " + text);
    }

    public static String listTexts(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so rows scrolled out of view are read too.
            // Each row's texts become one line.
            View row = list.getAdapter().getView(i, null, list);
            all.append(texts(row)).append('\n');
        }
        return all.toString();
    }

    @Test
    public void aTypedTextIsSentOverImAndShownInTheChat() {
        Pair p = pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("小雪"));

        EditText input = chat.findViewById(R.id.single_chat_input_message);
        // The spaces around the text check that it is trimmed before it is sent and shown.
        input.setText("  你好呀  ");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.single_chat_input_send).getVisibility());
        chat.findViewById(R.id.single_chat_input_send).performClick();
        waitFor(() -> listTexts(chat, R.id.chat_list).contains("你好呀"));

        List<IMMessage> sent = history(p.friendOpenId());
        assertEquals(1, sent.size());
        // The sent content is the app's JSON, whose text field holds the trimmed words.
        assertTrue(sent.get(0).getContent().contains("\"text\":\"你好呀\""));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aBlankTextIsNotSent() {
        Pair p = pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        ((EditText) chat.findViewById(R.id.single_chat_input_message)).setText("   ");
        chat.findViewById(R.id.single_chat_input_send).performClick();
        // The toast and the empty IM history are both checked only after this wait.
        waitFor(() -> true);
        assertEquals("请输入您想要说的话", ShadowToast.getTextOfLatestToast());
        assertTrue(history(p.friendOpenId()).isEmpty());
    }

    @Test
    public void theFriendsMessagesAreShownWhenTheChatOpens() {
        Pair p = pair("阿冰", "M", "小雪", "1");
        // The friend's message is sent before the chat opens, so it must come from the history
        // loaded when the chat opens.
        p.friendSays("在吗");
        SingleChatActivity_ chat = openChat(p.cid);
        waitFor(() -> listTexts(chat, R.id.chat_list).contains("在吗"));
    }

    @Test
    public void aPullAfterANewMessageAddsOnlyTheOlderOnes() {
        Pair p = pair("阿冰", "M", "小雪", "1");
        // Sends 31 messages, 旧0条 to 旧30条, and the wait below needs the newest of them to be shown.
        for (int i = 0; i <= 30; i++) {
            p.friendSays("旧" + i + "条");
        }
        SingleChatActivity_ chat = openChat(p.cid);
        ListView list = chat.findViewById(R.id.chat_list);
        waitFor(() -> listTexts(chat, R.id.chat_list).contains("旧30条"));
        // signed in again as the app does it, so that a message that comes in reaches the open chat
        NIMClient.getService(AuthService.class).logout();
        YWLogin.loginAgain(chat, String.valueOf(p.me.profile.openId), p.me.profile.imPassword);
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        p.friendSays("新消息");
        waitFor(() -> listTexts(chat, R.id.chat_list).contains("新消息"));
        // The row count before the pull, with 新消息 already included.
        int shown = list.getAdapter().getCount();
        chat.chat.onRefresh();
        // Runs 500 ms of delayed main-thread work so the pull started by onRefresh can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> listTexts(chat, R.id.chat_list).contains("旧0条"));
        // Exactly one row more means only 旧0条 was missing and the pull added no copies of rows
        // already shown, the new message included.
        assertEquals(shown + 1, list.getAdapter().getCount());
    }

    @Test
    public void aConversationTheServerNoLongerHasIsClosedWithANotice() {
        LoginData me = signIn("13800009999", "阿冰", "M");
        JsonObject stranger = server.state().newUser("13900009999");
        // The cid joins my openId and the stranger's openId with ":", and the server has no
        // conversation under it.
        SingleChatActivity_ chat = openChat(me.profile.openId + ":" + stranger.get("openId").getAsString());
        waitForDialog("对方删除了会话");
        assertEquals(View.GONE, chat.findViewById(R.id.single_chat_input_area).getVisibility());
    }

    @Test
    public void commentAndHeartStayLockedUntilEnoughTasksAreDone() {
        Pair p = pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.ll_chat_comment).performClick();
        // With a fresh conversation, comment still needs 6 tasks and the heart needs 9.
        waitForDialog("当前剩余6个任务");
        chat.findViewById(R.id.ll_chat_vindicate).performClick();
        waitForDialog("当前剩余9个任务");
    }

    @Test
    public void withNineTasksDoneTheHeartOpensItsPageForThisChat() {
        Pair p = pair("阿冰", "M", "小雪", "1");
        // Setting the conversation's fulfilCnt to 9 on the server meets the heart's need of 9
        // tasks.
        server.state().conversation(p.me.profile.getUserId(), p.friend.get("userId").getAsLong()).addProperty("fulfilCnt", 9);
        SingleChatActivity_ chat = openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.ll_chat_vindicate).performClick();
        Intent heart = shadowOf(chat).getNextStartedActivity();
        assertTrue(heart.getComponent().getClassName().endsWith("PublishHeartActivity"));
        // The heart page receives this conversation's cid through its PublishHeartParam.
        assertTrue(heart.getStringExtra(PublishHeartParam.class.getName()).contains(p.cid));
    }

    /** Opens the plus panel of an open chat and clicks one of its buttons. */
    static void plus(SingleChatActivity_ chat, int button) {
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.single_chat_input_plus).performClick();
        // Runs 60 ms of delayed main-thread work so the panel's buttons are in place before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        chat.findViewById(button).performClick();
    }

    /** Answers the picker the chat started last with a file it picked (a PickPhotoParam or PickVideoParam). */
    static void picked(SingleChatActivity_ chat, int requestCode, Class<?> param, JsonObject fields) throws Exception {
        // Takes the latest activity started for a result, which must be a picker with the expected
        // request code.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(requestCode, pick.requestCode);
        File file = File.createTempFile("picked", ".bin");
        // A three-byte file gives the chat a real path to upload.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Answers that carry a videoName put the file path under videoUri, and all others under
        // imageUri; for example, photo("a.jpg") gets imageUri.
        fields.addProperty(fields.has("videoName") ? "videoUri" : "imageUri", file.getPath());
        fields.addProperty("result", 2);
        // The answer returns as RESULT_OK, with the fields as JSON in an extra keyed by the param
        // class name.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(param.getName(), fields.toString()));
    }

    static JsonObject photo(String name) {
        JsonObject photo = new JsonObject();
        photo.addProperty("imageName", name);
        photo.addProperty("width", 40);
        photo.addProperty("height", 30);
        return photo;
    }

    @Test
    public void aPickedPhotoIsUploadedThenSentAsAnImage() throws Exception {
        Pair p = pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = openChat(p.cid);
        plus(chat, R.id.plus_picture_album);
        // 1 is the album photo picker's request code, as the flash test's check of
        // ActivityType.pick_photo also shows.
        picked(chat, 1, PickPhotoParam.class, photo("chat_photo_1.jpg"));
        waitFor(() -> !history(p.friendOpenId()).isEmpty());
        assertTrue(history(p.friendOpenId()).get(0).getContent().contains("chat_photo_1.jpg"));
    }

    @Test
    public void aFlashPhotoGoesAsItsOwnKindOfMessage() throws Exception {
        Pair p = pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = openChat(p.cid);
        plus(chat, R.id.plus_flash);
        waitForDialog("从相册选择");
        dialogButton("从相册选择").performClick();
        picked(chat, SingleChatActivity.FLASH_REQUEST_CODE, PickPhotoParam.class, photo("flash_1.jpg"));
        waitFor(() -> !history(p.friendOpenId()).isEmpty());
        IMMessage flash = history(p.friendOpenId()).get(0);
        // A flash photo goes out as a NIM custom message, not as a text message carrying app
        // content.
        assertEquals(MsgTypeEnum.custom, flash.getMsgType());
        assertTrue(flash.getContent().contains("flash_1.jpg"));
        assertEquals(1, ActivityType.pick_photo.getRequestCode());
    }

    @Test
    public void aVideoIsSentOnceItsCoverIsPicked() throws Exception {
        Pair p = pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = openChat(p.cid);
        plus(chat, R.id.plus_video);
        waitForDialog("拍摄视频");
        dialogButton("从相册选择").performClick();
        JsonObject video = new JsonObject();
        video.addProperty("videoName", "clip_1.mp4");
        // The video is picked with request code 2, after which the chat asks for a cover. Nothing
        // is sent until the cover is picked as well.
        picked(chat, 2, PickVideoParam.class, video);
        waitForDialog("选择视频封面");
        assertTrue(history(p.friendOpenId()).isEmpty());
        dialogButton("从相册选择").performClick();
        picked(chat, 1, PickPhotoParam.class, photo("cover_1.jpg"));
        waitFor(() -> !history(p.friendOpenId()).isEmpty());
        String sent = history(p.friendOpenId()).get(0).getContent();
        assertTrue(sent, sent.contains("clip_1.mp4") && sent.contains("cover_1.jpg"));
    }

    @Test
    public void aPickedEmojiIsUploadedOnceAndSent() {
        Pair p = pair("阿冰", "M", "小雪", "1");
        // Points the icebreaker.download property at the test server's /files/ path before the
        // chat opens.
        System.setProperty("icebreaker.download", server.baseUrl() + "/files/");
        SingleChatActivity_ chat = openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.single_chat_input_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        ViewGroup keyboard = chat.findViewById(R.id.chat_msg_input_box);
        waitFor(() -> keyboard.getChildCount() > 0);
        // The keyboard's first emoji is clicked twice, and each click must send one message.
        keyboard.getChildAt(0).performClick();
        waitFor(() -> history(p.friendOpenId()).size() == 1);
        keyboard.getChildAt(0).performClick();
        waitFor(() -> history(p.friendOpenId()).size() == 2);
        assertTrue(history(p.friendOpenId()).get(1).getContent().contains("bqmm_smile.gif"));
        // The global model must now record smile as an emoji already sent.
        assertTrue(ModelManager.getGlobalModel().isSentEmoji("smile"));
    }

    @Test
    public void aLongPressOnTheVoiceButtonStartsRecording() {
        Pair p = pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.single_chat_input_voice_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // A long press on begin_record must start recording, and the record fragment's view
        // becomes shown.
        chat.findViewById(R.id.begin_record).performLongClick();
        assertTrue(chat.recordFragment.getView().isShown());
    }

    @Test
    public void aBannedWomanPaysDiamondsToLiftTheBanOnHerExclusiveTasks() {
        Pair p = pair("小雪", "F", "阿冰", "1");
        // p.meJson is the server's record, so adding lock bans me there; opValue 4 is set on the
        // local profile alongside it.
        p.meJson.add("lock", new JsonObject());
        ModelManager.getMemoryModel().getUserProfile().opValue = 4;
        SingleChatActivity_ chat = openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.ll_chat_exclusive).performClick();
        waitForDialog("专属提示");
        dialogButton("知道了").performClick();
        waitForDialog("30钻石解禁");
        dialogButton("30钻石解禁").performClick();
        waitForDialog("没有足够的钻石解除封禁");
        // With no diamonds the unban is refused and the lock stays on the server record.
        assertTrue(p.meJson.has("lock"));

        p.meJson.addProperty("balance", 30);
        chat.findViewById(R.id.ll_chat_exclusive).performClick();
        waitForDialog("30钻石解禁");
        dialogButton("30钻石解禁").performClick();
        waitFor(() -> "解禁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.meJson.has("lock"));
        // Lifting the ban costs 30 diamonds, so a balance of 30 ends at 0, and the local ban check
        // is cleared too.
        assertEquals(0, p.meJson.get("balance").getAsInt());
        assertFalse(ModelManager.getMemoryModel().checkBan());
    }
}
