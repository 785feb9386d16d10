/*
 * Opens the home more-list screen with a type and a sex and checks its rows against the test
 * server. The user list shows only the chosen sex and opens a profile. The picture wall shows an
 * added photo and its time, and a like toggles both on the row and on the server. The owner's
 * profile then shows that like. Empty walls and room lists show their empty states. rows and
 * addPicture are also used by the home feed tests.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.HomeMoreListParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.UserProfileActivity_;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeMoreListActivityTest extends Hunters {

    /**
     * Title and ct stay the same; only the type (such as "user", "pics" or "group") and the sex
     * change between tests.
     */
    private static HomeMoreListActivity list(String type, String sex) {
        HomeMoreListParam param = new HomeMoreListParam();
        param.setType(type);
        param.setSex(sex);
        param.setTitle("新人推荐");
        param.setCt("new");
        return open(ActivityType.home_list, param);
    }

    static ListView rows(HomeMoreListActivity screen) {
        ListView list = screen.findViewById(R.id.lv_can_invite_user);
        // Footers count among the adapter's items, so a count above the footer count means at
        // least one data row has loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        return laidOut(list);
    }

    @Test
    public void theUserListShowsUsersOfTheSexAndOpensOne() {
        me("阿冰", "M");
        JsonObject her = user("小雪", "F");
        user("大山", "M");
        // Asks for women only, so the man 大山 must not appear.
        HomeMoreListActivity screen = list("user", "F");
        ListView list = rows(screen);
        assertTrue(texts(list).contains("小雪"));
        assertFalse(texts(list).contains("大山"));
        rowWith(list, "小雪").performClick();
        Intent detail = started(screen);
        assertEquals(UserProfileActivity_.class.getName(), screen(detail));
        // The profile screen gets her user id through its ProfileDetailParam.
        assertEquals(id(her), param(detail, ProfileDetailParam.class).getData().getUserId());
    }

    /** A picture the user adds through the stand-in (as the profile's picture tab does). */
    static void addPicture(JsonObject user, String url) {
        // Calls the updatePic op as that user, adding one open picture with the given url.
        calls(user, "updatePic", "type", "add", "open", "y", "pic", Collections.singletonMap("url", url));
    }

    @Test
    public void anAddedPhotoIsOnTheWallWithItsTime() {
        me("阿冰", "M");
        addPicture(user("大山", "M"), server.baseUrl() + "/files/none.png");
        android.view.View row = rowWith(rows(list("pics", "M")), "大山");
        // A picture added just now shows its time as "刚刚".
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.handpink_time)).getText().toString());
    }

    @Test
    public void aPhotoLikedOnTheWallShowsItsLikeOnTheOwnersProfile() {
        LoginData me = me("阿冰", "M");
        addPicture(Peek.user(server.state(), me.profile.getUserId()), "mine.png"); // others' pictures show to those who show their own
        JsonObject him = user("大山", "M");
        addPicture(him, server.baseUrl() + "/files/none.png");
        android.view.View row = rowWith(rows(list("pics", "M")), "大山");
        // The like count on the row changes to 1 at once; the wait then checks the server's
        // likeCnt for his first open picture.
        row.findViewById(R.id.ll_zan).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());
        waitFor(() -> post(me.session.accessToken, "queryPic", "toUid", id(him), "open", "y").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("likeCnt").getAsInt() == 1);

        ProfileDetailParam param = new ProfileDetailParam();
        param.setData(new Gson().fromJson(him, UserProfileData.class));
        // Opens his profile with his server JSON turned into UserProfileData.
        android.app.Activity profile = open(ActivityType.detail, param);
        ListView list = profile.findViewById(R.id.user_profile_list_view);
        waitFor(() -> texts(laidOut(list)).contains("大山"));
        profile.findViewById(R.id.user_profile_tab_picture).performClick();
        // The picture tab fills after its data arrives, so each poll lays the list out again until
        // a shown like count reads "1".
        waitFor(() -> {
            TextView count = laidOut(list).findViewById(R.id.user_picture_support_num);
            return count != null && count.isShown() && "1".equals(count.getText().toString());
        });
    }

    @Test
    public void aSecondLikeOnTheWallTakesTheLikeBack() {
        LoginData me = me("阿冰", "M");
        addPicture(Peek.user(server.state(), me.profile.getUserId()), "mine.png");
        JsonObject him = user("大川", "M");
        addPicture(him, server.baseUrl() + "/files/none.png");
        // Reads likeCnt of his first open picture, as seen from me's session.
        java.util.function.IntSupplier likes = () -> post(me.session.accessToken, "queryPic", "toUid", id(him), "open", "y")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("likeCnt").getAsInt();
        android.view.View row = rowWith(rows(list("pics", "M")), "大川");
        row.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> likes.getAsInt() == 1);
        // The second tap takes the like back: the row shows "0" at once, and the server follows.
        row.findViewById(R.id.ll_zan).performClick();
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());
        waitFor(() -> likes.getAsInt() == 0);
    }

    @Test
    public void anEmptyWallSaysSo() {
        me("阿冰", "M");
        list("pics", "F"); // the pictures of the other tests are men's
        // An empty wall shows the "被你看完喽" toast.
        waitFor(() -> "被你看完喽".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyRoomListSaysSo() {
        me("阿冰", "M");
        HomeMoreListActivity screen = list("group", "F");
        // Once loading hides the progress view, an empty room list shows the no-rooms text.
        waitFor(() -> screen.findViewById(R.id.pro_handpick).getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.chat_room_no_Tv).getVisibility());
    }
}
