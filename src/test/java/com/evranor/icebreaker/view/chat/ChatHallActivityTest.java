/*
 * Exercises the public chat hall. Text and emoji messages go into the chat room with id "hall" and
 * show in its list, and blank text is refused. A user who enters later sees earlier messages.
 * roomHistory reads the room through the IM SDK's history call and keeps only text messages, so it
 * serves both to prove what was sent and to prove that nothing was. The emoji test expects its
 * message to come back through the same text filter. The Config installs OkHttpPlatformShadow and
 * instruments okhttp3.internal so that shadow can apply there.
 */
package com.evranor.icebreaker.view.chat;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.profile.OkHttpPlatformShadow;
import com.evranor.icebreaker.view.base.ActivityType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
public class ChatHallActivityTest extends AppTest {

    private static Activity hall() {
        Activity hall = open(ActivityType.chat_hall, null);
        waitFor(() -> true);
        return hall;
    }

    private static List<ChatRoomMessage> roomHistory(String roomId) {
        List<ChatRoomMessage> all = new ArrayList<ChatRoomMessage>();
        // The anchor time is one minute ahead so messages sent just now fall before it. Up to 100
        // messages are pulled.
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, System.currentTimeMillis() + 60_000, 100)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        // Non-text room messages are dropped, so only what users sent is counted.
                        for (ChatRoomMessage m : result) {
                            if (m.getMsgType() == MsgTypeEnum.text) {
                                all.add(m);
                            }
                        }
                    }
                });
        // The callback fills the list during this wait; the same list object is returned
        // afterwards.
        waitFor(() -> true);
        return all;
    }

    @Test
    public void aTextGoesToTheHallAndIsShownToWhoeverEntersLater() {
        SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        Activity hall = hall();
        ((EditText) hall.findViewById(R.id.hall_chat_input_message)).setText(" 大家好 ");
        hall.findViewById(R.id.hall_chat_input_send).performClick();
        waitFor(() -> SingleChatActivityTest.listTexts(hall, R.id.chat_list).contains("大家好"));
        assertEquals("", ((EditText) hall.findViewById(R.id.hall_chat_input_message)).getText().toString());
        List<ChatRoomMessage> sent = roomHistory("hall");
        // Exactly one text reached the room.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getContent().contains("大家好"));

        // Switches to the other user, who enters the hall later.
        SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        // the app's server clock runs on the (paused) uptime since the last answer: bring it past the text's time
        long behind = sent.get(0).getTime() - com.sylarix.common.util.TimeUtil.getServerTime();
        // For example, a text at 1500 with a server time of 1000 idles 501 ms. If the clock is
        // already past the text, Math.max still idles at least 1 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, behind + 1)));
        Activity later = hall();
        waitFor(() -> SingleChatActivityTest.listTexts(later, R.id.chat_list).contains("大家好"));
    }

    @Test
    public void aBlankTextIsNotSent() {
        SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        Activity hall = hall();
        ((EditText) hall.findViewById(R.id.hall_chat_input_message)).setText("  ");
        hall.findViewById(R.id.hall_chat_input_send).performClick();
        assertEquals("请输入你要说的话", ShadowToast.getTextOfLatestToast());
        // A refused blank leaves the room with no text at all.
        assertTrue(roomHistory("hall").isEmpty());
    }

    @Test
    public void aPickedEmojiIsUploadedAndGoesToTheHall() {
        // Set before the hall opens, so emoji files are fetched from the server's files path.
        System.setProperty("icebreaker.download", server.baseUrl() + "/files/");
        SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        Activity hall = hall();
        hall.findViewById(R.id.hall_chat_input_emoji).performClick();
        // Advancing the looper 60 ms runs the emoji button's delayed work before the panel is
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        ViewGroup keyboard = hall.findViewById(R.id.chat_msg_input_box);
        // The picker counts as filled once the input box has more than one child; the second child
        // is then clicked as the emoji.
        waitFor(() -> keyboard.getChildCount() > 1);
        keyboard.getChildAt(1).performClick();
        waitFor(() -> !roomHistory("hall").isEmpty());
        // The room's message content names the uploaded gif.
        assertTrue(roomHistory("hall").get(0).getContent().contains("bqmm_laugh.gif"));
    }
}
