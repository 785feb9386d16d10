package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.HomeMoreListParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.UserProfileActivity_;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeMoreListActivityTest extends Hunters {

    private static HomeMoreListActivity list(String type, String sex) {
        HomeMoreListParam param = new HomeMoreListParam();
        param.setType(type);
        param.setSex(sex);
        param.setTitle("新人推荐");
        param.setCt("new");
        return open(ActivityType.home_list, param);
    }

    private static ListView rows(HomeMoreListActivity screen) {
        ListView list = screen.findViewById(R.id.lv_can_invite_user);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        return laidOut(list);
    }

    @Test
    public void theUserListShowsUsersOfTheSexAndOpensOne() {
        me("阿冰", "M");
        JsonObject her = user("小雪", "F");
        user("大山", "M");
        HomeMoreListActivity screen = list("user", "F");
        ListView list = rows(screen);
        assertTrue(texts(list).contains("小雪"));
        assertFalse(texts(list).contains("大山"));
        rowWith(list, "小雪").performClick();
        Intent detail = started(screen);
        assertEquals(UserProfileActivity_.class.getName(), screen(detail));
        assertEquals(id(her), param(detail, ProfileDetailParam.class).getData().getUserId());
    }

    @Test
    public void likingAWallPhotoCountsOnTheServer() {
        LoginData me = me("阿冰", "M");
        JsonObject her = user("小雨", "F");
        JsonObject pic = new JsonObject();
        pic.addProperty("id", 501);
        pic.addProperty("url", server.baseUrl() + "/files/none.png");
        pic.addProperty("type", "pic");
        pic.addProperty("createAt", System.currentTimeMillis());
        JsonArray pics = new JsonArray();
        pics.add(pic);
        her.add("pics", pics);
        HomeMoreListActivity screen = list("pics", "F");
        ListView list = rows(screen);
        android.view.View row = rowWith(list, "小雨");
        TextView count = row.findViewById(R.id.tv_like_count);
        assertEquals("0", count.getText().toString());
        row.findViewById(R.id.ll_zan).performClick();
        assertEquals("1", count.getText().toString());
        waitFor(() -> pic.has("likeCnt") && pic.get("likeCnt").getAsInt() == 1);
        assertTrue(pic.getAsJsonArray("likedBy").contains(new com.google.gson.JsonPrimitive(me.profile.getUserId())));
    }

    @Test
    public void anEmptyWallSaysSo() {
        me("阿冰", "M");
        list("pics", "M");
        waitFor(() -> "被你看完喽".equals(ShadowToast.getTextOfLatestToast()));
    }
}
