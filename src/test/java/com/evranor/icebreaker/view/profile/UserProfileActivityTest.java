package com.evranor.icebreaker.view.profile;

import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
public class UserProfileActivityTest extends ProfileHelper {

    private static JsonObject seenBy(LoginData other) {
        return api(token(), "queryProfileNew", "toUid", other.profile.getUserId()).getAsJsonObject("data");
    }

    @Test
    public void followingAStrangerFromTheProfileIsStoredAndUndone() {
        LoginData other = signIn("13910000001", "小鹿", "F");
        signIn("13910000002", "阿木", "M");
        UserProfileActivity profile = openProfile(other.profile);
        assertTrue(shown(profile).containsAll(java.util.Arrays.asList("小鹿", "关注", "聊天")));

        click(profile.follow_other, "关注");
        waitFor(() -> "y".equals(seenBy(other).get("hasFollow").getAsString()));
        assertTrue(shown(profile).contains("已关注"));

        click(profile.follow_other, "已关注");
        waitFor(() -> "n".equals(seenBy(other).get("hasFollow").getAsString()));
        assertTrue(shown(profile).contains("关注"));
    }

    @Test
    public void blockingFromTheMoreMenuPutsTheUserOnTheBlackListAndUnblockingTakesThemOff() {
        LoginData other = signIn("13910000003", "小云", "F");
        signIn("13910000004", "阿山", "M");
        UserProfileActivity profile = openProfile(other.profile);

        profile.user_profile_more.performClick();
        choose("拉黑");
        dialog("拉黑后聊天记录将被清空,并且无法再次添加对方的撩聊号!");
        choose("继续拉黑");
        waitFor(() -> "y".equals(seenBy(other).get("defriend").getAsString()));
        waitFor(() -> "拉黑成功".equals(toast()));

        profile.user_profile_more.performClick();
        choose("取消拉黑");
        waitFor(() -> "n".equals(seenBy(other).get("defriend").getAsString()));
        waitFor(() -> "取消拉黑成功".equals(toast()));
    }

    @Test
    public void picturesOfOthersStayClosedUntilOneUploadsOwnAndCancelGoesBackToTheInfo() {
        LoginData other = signIn("13910000005", "小溪", "F");
        signIn("13910000006", "阿林", "M");
        UserProfileActivity profile = openProfile(other.profile);

        profile.headerTabPic.performClick();
        View closed = dialog("基于公平公正原则\n请先上传你的照片后方可查看");
        click(closed, "取消");
        assertFalse(closed.isShown());
        assertTrue(shown(profile).contains("最近上线"));
    }

    @Test
    public void aPhotoPickedOnTheOwnPictureTabIsUploadedAndListed() {
        LoginData me = signIn("13910000007", "阿河", "M");
        UserProfileActivity profile = openProfile(me.profile);
        profile.headerTabPic.performClick();
        settle();

        shown(profile);
        ((View) profile.listView.findViewById(R.id.user_picture_icon).getParent()).performClick();
        choose("照片");
        choose("拍照");
        pickPhoto(profile, "me-1.png");

        waitFor(() -> api(token(), "queryPic", "toUid", me.profile.getUserId(), "open", "y").getAsJsonArray("data").size() == 1);
        JsonArray pics = api(token(), "queryPic", "toUid", me.profile.getUserId(), "open", "y").getAsJsonArray("data");
        assertEquals("me-1.png", pics.get(0).getAsJsonObject().get("url").getAsString());
        waitFor(() -> {
            shown(profile);
            return profile.listView.findViewWithTag(Integer.valueOf(1)) != null;
        });
    }
}
