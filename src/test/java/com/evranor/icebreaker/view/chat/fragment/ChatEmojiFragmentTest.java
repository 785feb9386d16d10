/*
 * Checks that two emojis tapped back to back on the chat's emoji keyboard both go out as messages.
 * The download base URL property points at the test server's /files/ path. The emoji button opens
 * the keyboard, and the first two children of chat_msg_input_box are tapped. The stored history
 * must then hold two messages whose contents, taken together, name both gif files.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.SingleChatActivityTest;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.evranor.icebreaker.view.profile.OkHttpPlatformShadow;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the OkHttp platform shadow and lets Robolectric instrument okhttp3.internal so that
 * shadow can apply.
 */
@Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
public class ChatEmojiFragmentTest extends AppTest {

    @Test
    public void twoEmojisPickedOneAfterTheOtherAreBothSent() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        System.setProperty("icebreaker.download", server.baseUrl() + "/files/");
        SingleChatActivity_ chat = SingleChatActivityTest.openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.single_chat_input_emoji).performClick();
        // Idles the main looper 60 ms so work posted by the emoji tap runs before the keyboard's
        // children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        ViewGroup keyboard = chat.findViewById(R.id.chat_msg_input_box);
        waitFor(() -> keyboard.getChildCount() > 1);
        // Tapping the second emoji right after the first is what checks that the first send is not
        // lost.
        keyboard.getChildAt(0).performClick();
        keyboard.getChildAt(1).performClick();
        waitFor(() -> SingleChatActivityTest.history(p.friendOpenId()).size() == 2);
        List<IMMessage> sent = SingleChatActivityTest.history(p.friendOpenId());
        // The two contents are joined so the check does not depend on which emoji was stored
        // first.
        String both = sent.get(0).getContent() + sent.get(1).getContent();
        assertTrue(both, both.contains("bqmm_smile.gif") && both.contains("bqmm_laugh.gif"));
    }
}
