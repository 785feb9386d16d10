/*
 * Tests for the CP ranking screen of a given user, opened with that user's ID in a `UserCpParam`.
 * `hearts` creates four players and has them send gifts to each other through the `declarate` op,
 * which gives each pair a spending total. `cpList` opens the screen for one user and returns its
 * rows once loading ends. The tests compare what a user sees on their own list with what they see
 * on someone else's.
 */
package com.evranor.icebreaker.view.profile;

import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.UserCpParam;
import com.evranor.icebreaker.view.arena.ArenaPlayers;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The CP list of a user: the people closest to them, by the diamonds spent between them. */
public class CpRankDetailActivityTest extends ArenaPlayers {
    /**
     * Set by `hearts`, which every test calls first; `me` is the signed-in player, and the three
     * others act as peers.
     */
    private Peer friend, other, third, me;

    /** 小雪 spends 104 diamonds on me and 198 on 小美; 大伟 spends 10 on me. */
    private void hearts() {
        friend = peer("小雪", "F", 500);
        other = peer("大伟", "M", 50);
        third = peer("小美", "F", 0);
        me = me("阿冰", "M", 0);
        // Each entry is sender, receiver and gift ID; the loop sends one gift per entry with the
        // same message text.
        for (Object[] heart : new Object[][]{{friend, me, 106}, {friend, me, 103}, {friend, third, 106}, {friend, third, 106}, {other, me, 104}}) {
            ((Peer) heart[0]).does("declarate", "memberUserId", ((Peer) heart[1]).id(), "giftId", heart[2], "content", "心动");
        }
    }

    private static List<View> cpList(Peer whose) {
        UserCpParam param = new UserCpParam();
        param.toUid = (int) whose.id();
        CpRankDetailActivity screen = open(ActivityType.cp_rank, param);
        // The list loads asynchronously, and `beRefreshing` goes false when loading has ended, so
        // the rows read after this are final.
        waitFor(() -> !screen.beRefreshing);
        return rows((ListView) screen.findViewById(R.id.refresh_list));
    }

    @Test
    public void myOwnListShowsTheIntimacyOfEachAndOpensTheirProfile() {
        hearts();
        List<View> rows = cpList(me);
        // Only the two players who sent gifts to me appear, ranked from 1, with the larger
        // intimacy first.
        assertEquals(2, rows.size());
        assertTrue(texts(rows.get(0)).containsAll(Arrays.asList("1", "小雪", "亲密度：104")));
        assertTrue(texts(rows.get(1)).containsAll(Arrays.asList("2", "大伟", "亲密度：10")));

        rows.get(1).performClick();
        // Tapping a row opens that player's profile, not the user's own.
        ProfileDetailParam profile = param(opened(UserProfileActivity_.class), ProfileDetailParam.class);
        assertEquals(other.id(), profile.getData().getUserId());
        assertFalse(profile.isSelf());
    }

    @Test
    public void anotherUsersListShowsTagsButMyOwnIntimacy() {
        hearts();
        List<View> rows = cpList(friend);
        assertEquals(2, rows.size());
        // On someone else's list, the other players' rows show a relationship tag and hide the
        // status text.
        assertTrue(texts(rows.get(0)).containsAll(Arrays.asList("小美", "知己")));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tv_someone_status).getVisibility());
        // My own row on that list shows my intimacy with its owner and hides the tag.
        assertTrue(texts(rows.get(1)).containsAll(Arrays.asList("阿冰", "亲密度：104")));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_cp_tag).getVisibility());
    }
}
