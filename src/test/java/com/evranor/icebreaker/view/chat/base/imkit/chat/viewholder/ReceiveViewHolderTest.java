/*
 * Exercises the row a single chat shows for a received message. Each test has the friend send
 * something, opens the chat, takes a row from the list adapter, clicks or long-presses a view in
 * it, and then checks the dialog, toast, next Activity or stored history that results. Some tests
 * pass an earlier row back to getView as convertView to check that a reused row shows its new
 * message's state and not the old one's. The filter test swaps in a temporary online-config file
 * and resets the OnlineConfigAgent singleton around it.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.FlashAttachment;
import com.evranor.icebreaker.flow.ChatRoomParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.view.chat.SingleChatActivityTest;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.evranor.icebreaker.view.chat.base.util.BuildMessageUtil;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.evranor.icebreaker.view.profile.MyGiftActivity_;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiveViewHolderTest extends AppTest {

    /** Opens the chat once the friend's message is in and answers the row of that message. */
    private static View received(SingleChatActivityTest.Pair p, SingleChatActivity_[] chat, String shown) {
        // The activity is kept in the one-element array so the waitFor lambda and the caller can
        // both reach it, since a lambda may only capture effectively final locals.
        chat[0] = SingleChatActivityTest.openChat(p.cid);
        waitFor(() -> SingleChatActivityTest.listTexts(chat[0], R.id.chat_list).contains(shown));
        ListView list = chat[0].findViewById(R.id.chat_list);
        // getCount() - 1 is the newest message, and a null convertView makes the adapter build a
        // fresh row.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void aLongPressedTextCanBeDeleted() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        p.friendSays("在吗");
        SingleChatActivity_[] chat = new SingleChatActivity_[1];
        received(p, chat, "在吗").findViewById(R.id.chatting_content_iv).performLongClick();
        SingleChatActivityTest.waitForDialog("复制");
        SingleChatActivityTest.dialogButton("删除").performClick();
        waitFor(() -> true);
        assertTrue(SingleChatActivityTest.history(p.friendOpenId()).isEmpty());
        assertFalse(SingleChatActivityTest.listTexts(chat[0], R.id.chat_list).contains("在吗"));
    }

    @Test
    public void aTextShownInTheRowOfAFilteredOneIsNotHidden() throws Exception {
        // Writes a config whose filter entry is 加微信 and points the icebreaker.onlineconfig
        // property at that file.
        File config = File.createTempFile("onlineconfig", ".json");
        Files.write(config.toPath(), "{\"filter\": \"加微信\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("icebreaker.onlineconfig", config.getPath());
        // Nulls the private static instance field by reflection so an agent from an earlier test
        // is not reused. The finally block does the same and clears the property, so the filter
        // does not reach later tests.
        Field agent = OnlineConfigAgent.class.getDeclaredField("instance");
        agent.setAccessible(true);
        agent.set(null, null);
        try {
            SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
            p.friendSays("加微信吧");
            // The filtered message is sent first, so it sits at getCount() - 2 and 在吗 at
            // getCount() - 1.
            p.friendSays("在吗");
            SingleChatActivity_[] chat = new SingleChatActivity_[1];
            View row = received(p, chat, "在吗");
            ListView list = chat[0].findViewById(R.id.chat_list);
            // the filtered message is hidden, and the row that held it shows the next one
            row = list.getAdapter().getView(list.getAdapter().getCount() - 2, row, list);
            // Rebinding the newest row's view to the filtered message collapses its ll_all to
            // height 0.
            assertEquals(0, row.findViewById(R.id.ll_all).getLayoutParams().height);
            row = list.getAdapter().getView(list.getAdapter().getCount() - 1, row, list);
            // Reusing that collapsed view for 在吗 must give ll_all a nonzero height again, or the
            // reused row would stay hidden.
            assertTrue(row.findViewById(R.id.ll_all).getLayoutParams().height != 0);
        } finally {
            System.clearProperty("icebreaker.onlineconfig");
            agent.set(null, null);
        }
    }

    /** The friend sends a flash photo of five seconds, as SendMessageImpl does. */
    private static void friendSendsFlash(SingleChatActivityTest.Pair p, String key) {
        AuthService auth = NIMClient.getService(AuthService.class);
        // Logs the SDK in as the friend so the message goes from the friend's account to my
        // openId. It then logs back in as me with my imPassword so the chat sees the message as
        // received. Each login waits for LOGINED before going on.
        auth.login(new LoginInfo(p.friendOpenId(), "pw"));
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // FlashAttachment(5) carries the five seconds; the content from buildFlashMessage carries
        // the image key and the chat id.
        IMMessage m = MessageBuilder.createCustomMessage(String.valueOf(p.me.profile.openId), SessionTypeEnum.P2P, new FlashAttachment(5));
        m.setContent(BuildMessageUtil.buildFlashMessage(key, 0, 40, 30, p.cid, 0));
        NIMClient.getService(MsgService.class).sendMessage(m, false);
        auth.login(new LoginInfo(String.valueOf(p.me.profile.openId), p.me.profile.imPassword));
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    @Test
    public void aFlashPhotoLeftEarlyKeepsTheTimeOfTheOtherOneInItsRow() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        friendSendsFlash(p, "flash_a.jpg");
        friendSendsFlash(p, "flash_b.jpg");
        // the first was looked at for two seconds before
        IMMessage first = SingleChatActivityTest.history(p.friendOpenId()).get(0);
        // Gives the first photo a flashTime of 3 in its local extension, as if two of its five
        // seconds had been used, and stores that with updateIMMessage.
        first.setLocalExtension(new HashMap<String, Object>(Collections.singletonMap("flashTime", 3)));
        NIMClient.getService(MsgService.class).updateIMMessage(first);
        SingleChatActivity_ chat = SingleChatActivityTest.openChat(p.cid);
        ListView list = chat.findViewById(R.id.chat_list);
        waitFor(() -> list.getAdapter().getCount() >= 2);
        // getCount() - 2 is the first photo and getCount() - 1 the second.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
        row.findViewById(R.id.chatting_content_iv).performClick();
        android.app.Activity preview = next(chat);
        // while the preview is open the row is used for the second photo
        list.getAdapter().getView(list.getAdapter().getCount() - 1, row, list);
        // An ACTION_UP on the image ends the viewing early, after which the preview is expected to
        // finish.
        preview.findViewById(R.id.flash_iv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(preview::isFinishing);
        // the second photo keeps its five seconds
        Map<String, Object> kept = SingleChatActivityTest.history(p.friendOpenId()).get(1).getLocalExtension();
        // Passes when the second photo has no flashTime or still holds 5. A 3 would mean the first
        // photo's time was written onto the second through the shared row. The extension is
        // printed if the check fails.
        assertTrue(String.valueOf(kept), kept == null || !kept.containsKey("flashTime") || "5".equals(String.valueOf(kept.get("flashTime"))));
    }

    @Test
    public void theAvatarOpensTheSendersProfile() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        p.friendSays("在吗");
        SingleChatActivity_[] chat = new SingleChatActivity_[1];
        received(p, chat, "在吗").findViewById(R.id.chatting_avatar).performClick();
        // the profile opens on whichever screen is on top
        waitFor(() -> {
            // Polls the application-wide queue of started activities, not the chat's, and requires
            // the ProfileDetailParam extra to name 小雪, the sender.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.hasExtra(ProfileDetailParam.class.getName())
                    && next.getStringExtra(ProfileDetailParam.class.getName()).contains("小雪");
        });
    }

    @Test
    public void aReceivedGiftOpensMyGifts() {
        // Here the signed-in user is 小雪 and the friend 阿冰 sends a gift message for one 玫瑰.
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        p.friendSends(BuildMessageUtil.buildGiftMessage("玫瑰", 1, 1, "rose.png", p.cid));
        SingleChatActivity_[] chat = new SingleChatActivity_[1];
        received(p, chat, "玫瑰").findViewById(R.id.ll_gift_receive).performClick();
        assertEquals(MyGiftActivity_.class.getName(), shadowOf(chat[0]).getNextStartedActivity().getComponent().getClassName());
    }

    /** The preview that a tap on a received image opens. */
    private static android.app.Activity receivedImagePreview() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        // A single received image, so the preview's counter reads 1/1.
        p.friendSends(BuildMessageUtil.buildImageMessage("photo_9.jpg", 0, 40, 30, p.cid, 0));
        SingleChatActivity_ chat = SingleChatActivityTest.openChat(p.cid);
        ListView list = chat.findViewById(R.id.chat_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.chatting_content_iv).performClick();
        return next(chat);
    }

    @Test
    public void aReceivedImageOpensThePreview() {
        android.app.Activity preview = receivedImagePreview();
        assertTrue(preview instanceof ImagePreviewActivity);
        assertTrue(texts(preview.getWindow().getDecorView()).contains("1/1"));
        // The title's left button closes the preview.
        preview.findViewById(R.id.image_title_leftbtn).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void thePreviewsMenuButtonReadsMoreAndOpensTheMenu() {
        android.app.Activity preview = receivedImagePreview();
        TextView more = preview.findViewById(R.id.image_title_rightbtn);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        // The menu opened by 更多 offers liking the image and saving it to the phone.
        assertTrue(texts(preview.getWindow().getDecorView()).containsAll(Arrays.asList("赞一下", "保存到手机")));
    }

    /** A room share as another client sends it (the app itself builds none). */
    private static String roomShare(String cid, String roomId, int isLive) {
        // isLive 1 marks a live room, which a tap opens; 0 is the case the test expects to be
        // refused with a toast. The creator is left as an empty object.
        JsonObject room = new JsonObject();
        room.addProperty("roomId", roomId);
        room.addProperty("isLive", isLive);
        room.add("creator", new JsonObject());
        JsonObject chat = new JsonObject();
        chat.addProperty("cid", cid);
        JsonObject share = new JsonObject();
        share.addProperty("contentType", "chatRoomLocalShare");
        share.addProperty("text", "来看我的直播");
        share.add("shareChatRoom", room);
        share.add("chat", chat);
        return share.toString();
    }

    @Test
    public void aSharedLiveRoomOpensAndAVoiceRoomIsRefused() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        // Room 100001 is live, so the tap starts an Activity whose ChatRoomParam extra carries
        // that id.
        p.friendSends(roomShare(p.cid, "100001", 1));
        SingleChatActivity_[] chat = new SingleChatActivity_[1];
        received(p, chat, "来看我的直播").findViewById(R.id.chatting_user_share_content_ll).performClick();
        Intent room = shadowOf(chat[0]).getNextStartedActivity();
        assertTrue(room.getStringExtra(ChatRoomParam.class.getName()).contains("100001"));

        p.friendSends(roomShare(p.cid, "100002", 0));
        // received opens the chat again and takes the newest row, the second share, whose text is
        // the same as the first one's.
        received(p, chat, "来看我的直播").findViewById(R.id.chatting_user_share_content_ll).performClick();
        // The room with isLive 0 is refused with a toast saying that the Android app does not yet
        // support voice rooms.
        assertEquals("安卓版本暂不支持语音房间,敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
