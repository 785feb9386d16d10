/*
 * Checks that a text sent after the IM session is logged out brings up the 消息发送失败 toast and never
 * appears in the chat list. The test waits for the input area, so the chat has loaded, before
 * logging out, typing and tapping send.
 */
package com.evranor.icebreaker.view.chat.common;

import android.view.View;
import android.widget.EditText;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.SingleChatActivityTest;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;

public class SendMessageImplTest extends AppTest {

    @Test
    public void aTextThatFailsToGoOutIsReportedAndNotShownAsSent() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = SingleChatActivityTest.openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        // the IM connection is gone
        NIMClient.getService(AuthService.class).logout();
        ((EditText) chat.findViewById(R.id.single_chat_input_message)).setText("你好呀");
        chat.findViewById(R.id.single_chat_input_send).performClick();
        // Polls the latest toast until it reads the failure text, since the send result arrives
        // asynchronously.
        waitFor(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SingleChatActivityTest.listTexts(chat, R.id.chat_list).contains("你好呀"));
    }
}
