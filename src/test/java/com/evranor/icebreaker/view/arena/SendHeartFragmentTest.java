/*
 * Covers the heart wall, the page the Arena tab shows first. Other users send hearts and comments
 * through the server, then the app's user opens the tab and the tests read the wall's rows. They
 * check the row texts, the bless toggle and its count on the server, and where a row and an avatar
 * lead. They also check the comment preview and that all twelve hearts end up listed. arenaTab and
 * page are shared with the events page test.
 */
package com.evranor.icebreaker.view.arena;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.HeartDetailParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.heart.HeartDetailActivity;
import com.evranor.icebreaker.view.home.TabMainActivity;
import com.evranor.icebreaker.view.profile.UserProfileActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The heart wall on the Arena tab: declarations, blessings, comments, and where they lead. */
public class SendHeartFragmentTest extends ArenaPlayers {

    /** The Arena tab as the main screen shows it when the user taps it. */
    static TabAreanFragment arenaTab() {
        // Opens the main tabs with no param, then taps the arena tab.
        TabMainActivity main = open(ActivityType.tab_main, null);
        main.findViewById(R.id.tab_main_arena).performClick();
        // The tab fragment is found by its class name as tag once the tap has added it, and
        // returned only after its view exists.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(TabAreanFragment.class.getName()) != null);
        TabAreanFragment tab = (TabAreanFragment) main.getSupportFragmentManager().findFragmentByTag(TabAreanFragment.class.getName());
        waitFor(() -> tab.getView() != null);
        return tab;
    }

    static Fragment page(TabAreanFragment tab) {
        // The current page lives in arean_container of the tab's child fragment manager; it is
        // returned once its view has been created.
        waitFor(() -> tab.getChildFragmentManager().findFragmentById(R.id.arean_container) != null);
        Fragment page = tab.getChildFragmentManager().findFragmentById(R.id.arean_container);
        waitFor(() -> page.getView() != null);
        return page;
    }

    /** A heart from one peer to another, with a gift of the catalogue (103: 巧克力, 5 diamonds); returns its id. */
    static long declare(Peer from, Peer to, String content) {
        // Sent as the from peer to the other peer's user id; the id is read from the data does()
        // returns.
        return from.does("declarate", "memberUserId", to.id(), "giftId", 103, "content", content).get("id").getAsLong();
    }

    private static List<View> wall(Fragment page) {
        ListView list = (ListView) page.getView().findViewById(R.id.refresh_list);
        // Same wait as on the events page: at least one real item beyond headers and footers
        // before the rows are read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return rows(list);
    }

    @Test
    public void theWallShowsHeartsAndABlessingIsKeptOnTheServer() {
        Peer friend = peer("小雪", "F", 20), other = peer("大伟", "M", 0);
        long heart = declare(friend, other, "想和你一起看海");
        Peer me = me("阿冰", "M", 0);
        Fragment page = page(arenaTab());
        assertTrue(page instanceof SendHeartFragment);
        View row = wall(page).get(0);
        List<String> texts = texts(row);
        // The row must name the sender and the receiver, the gift's worth, the message and a bless
        // count of 0.
        assertTrue(texts.containsAll(java.util.Arrays.asList("小雪", "大伟", "5钻石", "并想对他说：想和你一起看海", "祝福", "0个人祝福")));

        // The label changes to 已祝福 at once, while the count changes only after the server answers,
        // hence the poll.
        row.findViewById(R.id.ll_heart).performClick();
        assertTrue(texts(row).contains("已祝福"));
        waitFor(() -> texts(row).contains("1个人祝福"));
        JsonObject detail = me.does("declarateDetail", "id", heart);
        // Asked as the blessing user, the server must report hasFollowed as y and one follower.
        assertEquals("y", detail.get("hasFollowed").getAsString());
        assertEquals(1, detail.get("followCnt").getAsInt());

        // A second tap takes the blessing back, bringing both the row and the server count to 0.
        row.findViewById(R.id.ll_heart).performClick();
        waitFor(() -> texts(row).contains("0个人祝福"));
        assertEquals(0, me.does("declarateDetail", "id", heart).get("followCnt").getAsInt());
    }

    @Test
    public void aHeartOpensItsDetailAndAnAvatarItsUsersProfile() {
        Peer friend = peer("小雪", "F", 20), other = peer("大伟", "M", 0);
        long heart = declare(friend, other, "晚安");
        me("阿冰", "M", 0);
        Fragment page = page(arenaTab());
        View row = wall(page).get(0);
        // Tapping the row itself opens the heart's detail screen with this heart's id.
        row.performClick();
        assertEquals(heart, (long) param(opened(HeartDetailActivity.class), HeartDetailParam.class).heartId);

        // The img_get_heart avatar leads to the receiving user's profile, opened as someone
        // else's, not the viewer's own.
        row.findViewById(R.id.img_get_heart).performClick();
        ProfileDetailParam profile = param(opened(UserProfileActivity_.class), ProfileDetailParam.class);
        assertEquals(other.id(), profile.getData().getUserId());
        assertFalse(profile.isSelf());
    }

    @Test
    public void aRowPreviewsThreeCommentsAndLinksToTheRest() {
        Peer friend = peer("小雪", "F", 20), other = peer("大伟", "M", 0);
        long heart = declare(friend, other, "晚安");
        // Three comments plus one reply make four, the number the link must show.
        other.does("comment", "id", heart, "content", "谢谢");
        // The id of the first comment, to which the reply is attached.
        long first = friend.does("queryCommentList", "id", heart).getAsJsonArray("list").get(0).getAsJsonObject().get("commentId").getAsLong();
        friend.does("replyComment", "commentId", first, "content", "不客气");
        other.does("comment", "id", heart, "content", "晚安啦");
        other.does("comment", "id", heart, "content", "明天见");
        me("阿冰", "M", 0);
        View row = wall(page(arenaTab())).get(0);
        List<String> texts = texts(row);
        assertTrue(texts.contains("查看所有4条评论"));
        // The preview shows three entries in order: the first comment, its reply, then the second
        // comment; the third comment is left for the link.
        assertTrue(texts.containsAll(java.util.Arrays.asList("谢谢", "不客气", "晚安啦")));
        assertFalse(texts.contains("明天见"));
        // Only the single reply adds a 回复 label.
        assertEquals(1, java.util.Collections.frequency(texts, "回复"));
    }

    @Test
    public void theWallLoadsTenMoreAsItsEndComesIntoViewAndShowsPinnedTime() {
        // 100 diamonds cover twelve 5-diamond gifts, 60 in all.
        Peer friend = peer("小雪", "F", 100), other = peer("大伟", "M", 0);
        for (int i = 1; i <= 12; i++) {
            declare(friend, other, "第" + i + "封");
        }
        me("阿冰", "M", 0);
        Fragment page = page(arenaTab());
        ListView list = (ListView) page.getView().findViewById(R.id.refresh_list);
        // Polled until all twelve hearts are rows; rows() lays the list out 4000 px tall, which
        // brings the end of the list into view.
        waitFor(() -> rows(list).size() == 12);
        List<View> rows = rows(list);
        for (int i = 0; i < 12; i++) {
            // Newest first: row i shows heart 12 − i, so row 0 has the 12th and row 11 the 1st.
            assertTrue(texts(rows.get(i)).contains("并想对他说：第" + (12 - i) + "封"));
        }
        // The top row's header_heart view must be visible.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.header_heart).getVisibility());
        // a 5-diamond gift pins the heart for five minutes
        assertTrue(texts(rows.get(0)).stream().anyMatch(t -> t.matches("剩余\n[45]分钟")));
    }
}
