/*
 * Tests the list of users the signed-in user follows. Two users are created and then followed
 * through the API as a third, signed in last, before the list screen opens, so the list has to
 * fetch them from the server. followed() reads the same follows straight from the server so that
 * unfollowing can be checked on both sides. A second case checks that an account with no follows
 * shows no rows.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.google.gson.JsonArray;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FollowListActivityTest extends ProfileHelper {

    /**
     * Reads the first page (start 0, up to 20) of the current user's follows from the server,
     * independent of what the screen shows.
     */
    private static JsonArray followed() {
        return api(token(), "queryFollowUsers", "start", 0, "count", 20).getAsJsonObject("data").getAsJsonArray("followList");
    }

    @Test
    public void theFollowedUsersAreListedOneCanBeUnfollowedAndAnotherOpened() {
        LoginData a = signIn("13930000001", "关注甲", "F");
        LoginData b = signIn("13930000002", "关注乙", "F");
        signIn("13930000003", "粉丝", "M");
        api(token(), "follow", "type", "follow", "toUid", a.profile.getUserId());
        api(token(), "follow", "type", "follow", "toUid", b.profile.getUserId());

        Activity list = open(ActivityType.my_follows, null);
        waitFor(() -> shown(list).containsAll(java.util.Arrays.asList("关注甲", "关注乙")));

        // The name's text view sits inside its row; the loop climbs parents until a view contains
        // rl_cancel_follow, so the click hits the cancel button of that user's row rather than
        // another row's.
        View rowA = (View) withText(list.getWindow().getDecorView(), "关注甲").getParent();
        while (rowA.findViewById(R.id.rl_cancel_follow) == null) {
            rowA = (View) rowA.getParent();
        }
        rowA.findViewById(R.id.rl_cancel_follow).performClick();
        waitFor(() -> "取消成功".equals(toast()));
        // After the unfollow the server holds one follow, and the row for "关注甲" leaves the list.
        assertEquals(1, followed().size());
        assertFalse(shown(list).contains("关注甲"));

        click(list.getWindow().getDecorView(), "关注乙");
        waitFor(() -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);
        // Tapping the remaining row opens another user's profile; its param carries that user's id
        // and isSelf is false.
        ProfileDetailParam opened = param(started(list), ProfileDetailParam.class);
        assertEquals(b.profile.getUserId(), opened.getData().getUserId());
        assertFalse(opened.isSelf());
    }

    @Test
    public void withNobodyFollowedTheListIsEmpty() {
        signIn("13930000004", "独行", "M");
        Activity list = open(ActivityType.my_follows, null);
        // beRefreshing is read directly to know the fetch has ended, since an empty list offers no
        // text to wait for.
        waitFor(() -> !((FollowListActivity) list).beRefreshing);
        android.widget.ListView rows = list.findViewById(R.id.lv_profile_follows);
        // ListView.getCount includes header and footer views, so they are subtracted to count data
        // rows, expected to be zero.
        assertEquals(0, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertFalse(shown(list).contains("在线"));
    }
}
