package com.evranor.icebreaker.view.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendActivityTest extends AppTest {

    @Test
    public void aRecommendedUserIsAddedAndTheChatOpens() {
        JsonObject her = SingleChatActivityTest.user("小雪", "F");
        LoginData me = SingleChatActivityTest.signInAs(SingleChatActivityTest.user("阿冰", "M"));
        Activity recommend = open(ActivityType.recommend, null);
        ListView list = recommend.findViewById(R.id.listView_recommend);
        int first = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        assertTrue(texts(row).contains("小雪"));
        assertTrue(texts(row).toString().contains("剩余时间"));

        row.findViewById(R.id.btn_item_limit_recommend_user_add).performClick();
        waitFor(() -> shadowOf(recommend).peekNextStartedActivity() != null);
        Intent chat = shadowOf(recommend).getNextStartedActivity();
        assertEquals(SingleChatActivity_.class.getName(), chat.getComponent().getClassName());
        String cid = server.state().conversation(me.profile.getUserId(), her.get("userId").getAsLong()).get("cid").getAsString();
        assertTrue(chat.getStringExtra(ChatParam.class.getName()).contains(cid));
        assertEquals(cid, ChatModel.getInstance().getAllChatList().get(0).cid);
    }
}
