/*
 * Drives the user profile screen against the test server through its real views: follow and
 * unfollow, block and unblock from the more menu, the picture tab's gate and unlock, the chat
 * invite dialog, the gift tab and the picture preview menu. Each test signs in one or more users,
 * and the one signed in last is the viewer whose token() the helpers use. The test opens a profile
 * with openProfile, clicks through it, and checks both the screen and the server's records.
 * Results are waited for on the server before the screen is asserted, so the checks do not race
 * the requests.
 */
package com.evranor.icebreaker.view.profile;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylarix.common.io.FileUtils;
import com.sylarix.common.util.MD5Helper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import server.Peek;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric applies the OkHttp platform shadow and instruments the okhttp3.internal package, so
 * the screen's network calls run inside the test.
 */
@Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
public class UserProfileActivityTest extends ProfileHelper {

    /**
     * Queries the other user's profile as seen by the current session holder, so hasFollow,
     * defriend and relation describe the viewer's relation to that user, not the other user's own
     * state.
     */
    private static JsonObject seenBy(LoginData other) {
        return api(token(), "queryProfileNew", "toUid", other.profile.getUserId()).getAsJsonObject("data");
    }

    @Test
    public void followingAStrangerFromTheProfileIsStoredAndUndone() {
        LoginData other = signIn("13910000001", "小鹿", "F");
        signIn("13910000002", "阿木", "M");
        // The profile opened belongs to the first user, while the viewer is the second, the one
        // signed in last.
        UserProfileActivity profile = openProfile(other.profile);
        assertTrue(shown(profile).containsAll(java.util.Arrays.asList("小鹿", "关注", "聊天")));

        click(profile.follow_other, "关注");
        // Waits until the server records the follow, then asserts the button label. The label
        // check therefore runs only after the request has been answered.
        waitFor(() -> "y".equals(seenBy(other).get("hasFollow").getAsString()));
        assertTrue(shown(profile).contains("已关注"));

        click(profile.follow_other, "已关注");
        waitFor(() -> "n".equals(seenBy(other).get("hasFollow").getAsString()));
        assertTrue(shown(profile).contains("关注"));
    }

    @Test
    public void aFollowTheServerRefusesShowsTheUserUnfollowedAgain() {
        LoginData other = signIn("13910000019", "小杏", "F");
        LoginData me = signIn("13910000020", "阿江", "M");
        // The profile owner blocks the viewer before the profile opens, so the follow request that
        // follows is refused by the server.
        api(other.session.accessToken, "defriend", "toUid", me.profile.getUserId());
        UserProfileActivity profile = openProfile(other.profile);

        click(profile.follow_other, "关注");
        // The wait passes once the followed label is gone, and the server record then confirms
        // that no follow was stored.
        waitFor(() -> !shown(profile).contains("已关注"));
        assertEquals("n", seenBy(other).get("hasFollow").getAsString());
    }

    @Test
    public void blockingFromTheMoreMenuPutsTheUserOnTheBlackListAndUnblockingTakesThemOff() {
        LoginData other = signIn("13910000003", "小云", "F");
        LoginData me = signIn("13910000004", "阿山", "M");
        UserProfileActivity profile = openProfile(other.profile);

        profile.user_profile_more.performClick();
        choose("拉黑");
        // The blocking choice must first bring up this warning dialog. dialog() waits until it
        // shows, and only then is the confirm option chosen.
        dialog("拉黑后聊天记录将被清空,并且无法再次添加对方的撩聊号!");
        choose("继续拉黑");
        waitFor(() -> "y".equals(seenBy(other).get("defriend").getAsString()));
        waitFor(() -> "拉黑成功".equals(toast()));
        // the blocked user's heart, gift and follow are refused
        for (String op : new String[]{"declarate", "giveGift", "follow"}) {
            // The same pairs are sent to all three ops, so one call shape serves each. The other
            // user is the sender and the viewer is the target, and each answer's memo must be the
            // refusal message.
            assertEquals(op, "对方已将你拉黑", api(other.session.accessToken, op, "memberUserId", me.profile.getUserId(),
                    "toUid", me.profile.getUserId(), "type", "follow").get("memo").getAsString());
        }

        profile.user_profile_more.performClick();
        choose("取消拉黑");
        waitFor(() -> "n".equals(seenBy(other).get("defriend").getAsString()));
        waitFor(() -> "取消拉黑成功".equals(toast()));
    }

    @Test
    public void blockingAStrangerAfterViewingAFriendKeepsTheFriendsChat() {
        LoginData friend = signIn("13910000016", "小桃", "F");
        LoginData stranger = signIn("13910000017", "小梨", "F");
        LoginData me = signIn("13910000018", "阿海", "M");
        // Takes the server's conversation record between the viewer and the friend and sets its
        // friendType before the sync. After the sync the local chat list holds exactly that one
        // conversation.
        JsonObject chat = server.state().conversation(me.profile.getUserId(), friend.profile.getUserId());
        chat.addProperty("friendType", "2");
        ChatModel.getInstance().synchChatListFromServer("test", true);
        waitFor(() -> ChatModel.getInstance().getAllChatList().size() == 1);
        openProfile(friend.profile);
        // UserProfileActivity keeps a conversation id in a static field, which survives across
        // screen instances. The wait makes sure the friend's id is stored before the stranger's
        // profile is opened and blocked.
        waitFor(() -> chat.get("cid").getAsString().equals(ReflectionHelpers.getStaticField(UserProfileActivity.class, "cid")));

        openProfile(stranger.profile).user_profile_more.performClick();
        choose("拉黑");
        choose("继续拉黑");
        waitFor(() -> "拉黑成功".equals(toast()));
        // After the stranger is blocked, the chat list still holds exactly one conversation.
        assertEquals(1, ChatModel.getInstance().getAllChatList().size());
    }

    @Test
    public void picturesOfOthersStayClosedUntilOneUploadsOwnAndCancelGoesBackToTheInfo() {
        LoginData other = signIn("13910000005", "小溪", "F");
        signIn("13910000006", "阿林", "M");
        UserProfileActivity profile = openProfile(other.profile);

        // The viewer has uploaded no pictures of their own, so tapping the picture tab raises the
        // gate dialog instead of listing pictures.
        profile.headerTabPic.performClick();
        View closed = dialog("基于公平公正原则\n请先上传你的照片后方可查看");
        click(closed, "取消");
        // Cancel must dismiss the gate and leave the info content, with its last-online line, on
        // screen.
        assertFalse(closed.isShown());
        assertTrue(shown(profile).contains("最近上线"));
    }

    @Test
    public void aPhotoPickedOnTheOwnPictureTabIsUploadedAndListed() {
        LoginData me = signIn("13910000007", "阿河", "M");
        UserProfileActivity profile = openProfile(me.profile);
        profile.headerTabPic.performClick();
        // bFreshingPic stays true while the picture list is loading. The clicks below need the
        // finished list.
        waitFor(() -> !profile.bFreshingPic);

        // Lays the screen out first so the list creates its cells, because findViewById finds
        // nothing in rows that were never made.
        shown(profile);
        ((View) profile.listView.findViewById(R.id.user_picture_icon).getParent()).performClick();
        choose("照片");
        choose("拍照");
        // Answers the camera screen that the choices started with a 40 by 40 PNG named me-1.png,
        // as PickPhotoActivity would return it.
        pickPhoto(profile, "me-1.png");

        waitFor(() -> api(token(), "queryPic", "toUid", me.profile.getUserId(), "open", "y").getAsJsonArray("data").size() == 1);
        // The query is repeated after the wait so the assertion reads the answer that satisfied
        // it.
        JsonArray pics = api(token(), "queryPic", "toUid", me.profile.getUserId(), "open", "y").getAsJsonArray("data");
        assertEquals("me-1.png", pics.get(0).getAsJsonObject().get("url").getAsString());
        waitFor(() -> {
            shown(profile);
            // Each poll lays the list out again, since new cells appear only after a layout. The
            // wait ends when a view tagged with Integer 1 exists.
            return profile.listView.findViewWithTag(Integer.valueOf(1)) != null;
        });
    }

    @Test
    public void chattingWithAStrangerWithoutVipSendsAnInviteAndDiamondsWithoutBalanceAskToTopUp() {
        LoginData other = signIn("13910000008", "小岚", "F");
        signIn("13910000009", "阿石", "M");
        UserProfileActivity profile = openProfile(other.profile);

        profile.chat_other.performClick();
        // The viewer has no VIP, so the chat button opens this invite dialog instead of a chat.
        View tickle = dialog("马上撩(1钻)");
        tickle.findViewById(R.id.tickle_invite_iv).performClick();
        waitFor(() -> "已向对方发出邀请".equals(toast()));
        // Sending an invite leaves relation at "0" on the server.
        assertEquals("0", seenBy(other).get("relation").getAsString());

        profile.chat_other.performClick();
        // The viewer was signed in without a balance, so the paid option brings up the
        // insufficient-diamonds dialog and relation stays unchanged.
        dialog("马上撩(1钻)").findViewById(R.id.tickle_right_now_iv).performClick();
        dialog("钻石不足");
        assertEquals("0", seenBy(other).get("relation").getAsString());
    }

    @Test
    public void aMansSentGiftsTabShowsTheGiftsHeGaveNotThoseHeGot() {
        LoginData him = signIn("13910000012", "阿岩", "M");
        // Signing her in makes her the session holder, so the token() call below sends her gift to
        // him. He has therefore both given and received a gift.
        LoginData her = signInWith("13910000013", "小叶", "F", "balance", 1);
        api(him.session.accessToken, "giveGift", "toUid", her.profile.getUserId(), "giftId", 101);
        api(token(), "giveGift", "toUid", him.profile.getUserId(), "giftId", 102);
        UserProfileActivity profile = openProfile(him.profile);
        profile.headerTabGift.performClick();
        // The tab must list the gift he gave and not the one he got, and the sent-gifts heading
        // confirms which list is shown.
        waitFor(() -> shown(profile).contains("玫瑰"));
        assertTrue(shown(profile).contains("送出礼物"));
        assertFalse(shown(profile).contains("棒棒糖"));
    }

    @Test
    public void aPrivatePictureIsUnlockedWithDiamonds() {
        LoginData other = signIn("13910000010", "小雨", "F");
        // token() belongs to the first user here, since she signed in last, and her picture is
        // private (open "n").
        api(token(), "updatePic", "type", "add", "open", "n", "pic", java.util.Collections.singletonMap("url", "secret.png"));
        LoginData me = signInWith("13910000011", "阿风", "M", "balance", 25);
        // The viewer adds a public picture of their own, which lifts the gate seen in the
        // closed-pictures test. The viewer starts with 25 diamonds.
        api(token(), "updatePic", "type", "add", "open", "y", "pic", java.util.Collections.singletonMap("url", "mine.png"));
        UserProfileActivity profile = openProfile(other.profile);
        profile.headerTabPic.performClick();
        waitFor(() -> !profile.bFreshingPic);
        // Switches the tab to its private section. The first cell must then show its lock before
        // it is tapped.
        click(profile.listView, "私密");
        waitFor(() -> {
            shown(profile);
            View cell = profile.listView.findViewWithTag(Integer.valueOf(0));
            return cell != null && cell.findViewById(R.id.user_picture_lock).getVisibility() == View.VISIBLE;
        });
        profile.listView.findViewWithTag(Integer.valueOf(0)).performClick();
        dialog("完成20局撩聊或者使用10颗钻石查看对方相片");
        choose("10钻石查看");
        // String.valueOf on a JsonElement gives its JSON text, with quotes around a string value,
        // so the quotes are stripped before the comparison. A missing url yields "null" and the
        // wait goes on.
        waitFor(() -> "secret.png".equals(String.valueOf(api(token(), "queryPic", "toUid", other.profile.getUserId(), "open", "n")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("url")).replace("\"", "")));
        // The unlock charges its price to the server balance: 25 minus 10 leaves 15.
        assertEquals(15, myServerProfile().get("balance").getAsInt());
        waitFor(() -> {
            shown(profile);
            View cell = profile.listView.findViewWithTag(Integer.valueOf(0));
            return cell != null && cell.findViewById(R.id.user_picture_lock).getVisibility() == View.GONE;
        });
    }

    @Test
    public void thePreviewMenuOfAProfilePictureLikesItAndSavesItsBytes() throws Exception {
        LoginData other = signIn("13910000014", "小月", "F");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(30, 20, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Stores these PNG bytes as the file the server serves for her-1.png, so the saved copy
        // can be compared byte for byte at the end.
        Peek.file(server, "her-1.png", png.toByteArray());
        api(token(), "updatePic", "type", "add", "open", "y", "pic", java.util.Collections.singletonMap("url", "her-1.png"));
        signIn("13910000015", "阿星", "M");
        api(token(), "updatePic", "type", "add", "open", "y", "pic", java.util.Collections.singletonMap("url", "mine.png"));
        UserProfileActivity profile = openProfile(other.profile);
        profile.headerTabPic.performClick();
        waitFor(() -> {
            shown(profile);
            return !profile.bFreshingPic && profile.listView.findViewWithTag(Integer.valueOf(0)) != null;
        });
        profile.listView.findViewWithTag(Integer.valueOf(0)).performClick();
        // The tap on the first cell starts the preview screen, and the progress view goes away
        // once the picture has loaded.
        ImagePreviewActivity preview = next(profile);
        waitFor(() -> preview.findViewById(R.id.progress).getVisibility() == View.GONE);

        // The title's right button opens the menu, and the like is verified both on the server and
        // in the like count view.
        preview.findViewById(R.id.image_title_rightbtn).performClick();
        click(preview.getWindow().getDecorView(), "赞一下");
        waitFor(() -> api(token(), "queryPic", "toUid", other.profile.getUserId(), "open", "y").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("likeCnt").getAsInt() == 1);
        assertEquals("1", ((TextView) preview.findViewById(R.id.tv_like_cnt)).getText().toString());

        // Reports external storage as mounted before the save option is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        preview.findViewById(R.id.image_title_rightbtn).performClick();
        click(preview.getWindow().getDecorView(), "保存到手机");
        waitFor(() -> ("图片已保存到 " + FileUtils.getImageDataDir()).equals(toast()));
        // The saved file lies in the image data directory, named by the MD5 of the picture's url
        // with ".png" added.
        File saved = new File(FileUtils.getImageDataDir(), MD5Helper.md5("her-1.png") + ".png");
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved.toPath()));
    }
}
