package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatRoomParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.view.chat.SingleChatActivityTest;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.evranor.icebreaker.view.chat.base.util.BuildMessageUtil;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.evranor.icebreaker.view.profile.MyGiftActivity_;

import com.google.gson.JsonObject;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiveViewHolderTest extends AppTest {

    /** Opens the chat once the friend's message is in and answers the row of that message. */
    private static View received(SingleChatActivityTest.Pair p, SingleChatActivity_[] chat, String shown) {
        chat[0] = SingleChatActivityTest.openChat(p.cid);
        waitFor(() -> SingleChatActivityTest.listTexts(chat[0], R.id.chat_list).contains(shown));
        ListView list = chat[0].findViewById(R.id.chat_list);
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
        File config = File.createTempFile("onlineconfig", ".json");
        Files.write(config.toPath(), "{\"filter\": \"加微信\"}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("icebreaker.onlineconfig", config.getPath());
        Field agent = OnlineConfigAgent.class.getDeclaredField("instance");
        agent.setAccessible(true);
        agent.set(null, null);
        try {
            SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
            p.friendSays("加微信吧");
            p.friendSays("在吗");
            SingleChatActivity_[] chat = new SingleChatActivity_[1];
            View row = received(p, chat, "在吗");
            ListView list = chat[0].findViewById(R.id.chat_list);
            // the filtered message is hidden, and the row that held it shows the next one
            row = list.getAdapter().getView(list.getAdapter().getCount() - 2, row, list);
            assertEquals(0, row.findViewById(R.id.ll_all).getLayoutParams().height);
            row = list.getAdapter().getView(list.getAdapter().getCount() - 1, row, list);
            assertTrue(row.findViewById(R.id.ll_all).getLayoutParams().height != 0);
        } finally {
            System.clearProperty("icebreaker.onlineconfig");
            agent.set(null, null);
        }
    }

    @Test
    public void theAvatarOpensTheSendersProfile() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        p.friendSays("在吗");
        SingleChatActivity_[] chat = new SingleChatActivity_[1];
        received(p, chat, "在吗").findViewById(R.id.chatting_avatar).performClick();
        // the profile opens on whichever screen is on top
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.hasExtra(ProfileDetailParam.class.getName())
                    && next.getStringExtra(ProfileDetailParam.class.getName()).contains("小雪");
        });
    }

    @Test
    public void aReceivedGiftOpensMyGifts() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        p.friendSends(BuildMessageUtil.buildGiftMessage("玫瑰", 1, 1, "rose.png", p.cid));
        SingleChatActivity_[] chat = new SingleChatActivity_[1];
        received(p, chat, "玫瑰").findViewById(R.id.ll_gift_receive).performClick();
        assertEquals(MyGiftActivity_.class.getName(), shadowOf(chat[0]).getNextStartedActivity().getComponent().getClassName());
    }

    /** The preview that a tap on a received image opens. */
    private static android.app.Activity receivedImagePreview() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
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
        preview.findViewById(R.id.image_title_leftbtn).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void thePreviewsMenuButtonReadsMoreAndOpensTheMenu() {
        android.app.Activity preview = receivedImagePreview();
        TextView more = preview.findViewById(R.id.image_title_rightbtn);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        assertTrue(texts(preview.getWindow().getDecorView()).containsAll(Arrays.asList("赞一下", "保存到手机")));
    }

    /** A room share as another client sends it (the app itself builds none). */
    private static String roomShare(String cid, String roomId, int isLive) {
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
        p.friendSends(roomShare(p.cid, "100001", 1));
        SingleChatActivity_[] chat = new SingleChatActivity_[1];
        received(p, chat, "来看我的直播").findViewById(R.id.chatting_user_share_content_ll).performClick();
        Intent room = shadowOf(chat[0]).getNextStartedActivity();
        assertTrue(room.getStringExtra(ChatRoomParam.class.getName()).contains("100001"));

        p.friendSends(roomShare(p.cid, "100002", 0));
        received(p, chat, "来看我的直播").findViewById(R.id.chatting_user_share_content_ll).performClick();
        assertEquals("安卓版本暂不支持语音房间,敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
