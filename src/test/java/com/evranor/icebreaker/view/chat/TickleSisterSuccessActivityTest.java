/*
 * Drives a single chat into the friends-made screen by posting the same EventBus event that the
 * game panel posts. It then checks that screen: the count carried in the event shows in its text,
 * the WeChat share button brings up a not-installed dialog, and the close control finishes the
 * activity.
 */
package com.evranor.icebreaker.view.chat;

import android.app.Activity;
import android.view.View;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.FragmentShowEvent;

import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertTrue;

public class TickleSisterSuccessActivityTest extends AppTest {

    @Test
    public void becomingFriendsShowsTheCountAndSharingNeedsWeChat() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = SingleChatActivityTest.openChat(p.cid);
        // Waits for the input area so the chat screen has finished loading before the event is
        // posted.
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        // what the game panel posts when the twelfth step makes them friends
        FragmentShowEvent event = new FragmentShowEvent();
        event.isShowManTickleSisterSuccess = true;
        event.liaoMcnt = 3;
        EventBus.getDefault().post(event);

        // next(chat) gives the activity the chat started in answer to the event.
        Activity success = next(chat);
        assertTrue(success instanceof TickleSisterSuccessActivity);
        // 3 is the liaoMcnt set on the event, so finding it in the screen's texts shows the count
        // was passed through.
        assertTrue(texts(success.getWindow().getDecorView()).contains("3"));
        success.findViewById(R.id.iv_tickle_share_wechat).performClick();
        SingleChatActivityTest.waitForDialog("您还没有安装微信哦");
        success.findViewById(R.id.layout_tickle_close).performClick();
        assertTrue(success.isFinishing());
    }
}
