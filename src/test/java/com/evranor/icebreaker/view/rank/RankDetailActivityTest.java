/*
 * Seeds charts through peers who spend diamonds on declarations, chat gifts or follows, then opens
 * the rank detail screen for one chart category and reads what it shows. The charm, cp and popular
 * cases check that the three highest entries are drawn above the list, the rest fill its rows, and
 * the signed-in user's place has its own section. A two-entry chart puts both entries in the list
 * instead. Every test first waits in chart() until the first page has been taken.
 */
package com.evranor.icebreaker.view.rank;

import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.data.rank.ChartData;
import com.evranor.icebreaker.view.arena.ArenaPlayers;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.UserProfileActivity_;
import com.sylarix.common.component.TextTitleFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A chart's detail: the top three above, the rest below, my own rank, and the periods. */
public class RankDetailActivityTest extends ArenaPlayers {
    /**
     * Keeps the charm chart's first-place peer from charmChart(). A test can then match the
     * profile opened from the first-place image against this peer's id.
     */
    private Peer first;

    /** 小富 declares to three users with gifts of 99, 10 and 5 diamonds, and to me with 1. */
    private RankDetailActivity charmChart() {
        // The sender gets 500 diamonds, enough for the four gifts worth 99, 10, 5 and 1 (115 in
        // all). The recipients start with none, so their charm comes only from these gifts.
        Peer rich = peer("小富", "M", 500);
        first = peer("小雪", "F", 0);
        Peer second = peer("小美", "F", 0), third = peer("小兰", "F", 0);
        Peer me = me("阿冰", "M", 0);
        // Each pair is a recipient and a gift id. The gifts give charm 99, 10, 5 and 1, so the
        // three others take places one to three and the signed-in user is fourth.
        for (Object[] heart : new Object[][]{{first, 106}, {second, 104}, {third, 103}, {me, 102}}) {
            rich.does("declarate", "memberUserId", ((Peer) heart[0]).id(), "giftId", heart[1], "content", "心动");
        }
        return chart("charm");
    }

    private static RankDetailActivity chart(String category) {
        // Only the category is set on the chart handed to the screen.
        ChartData chart = new ChartData();
        chart.category = category;
        RankDetailActivity screen = open(ActivityType.rank_detail, chart);
        // the first page is in once the screen has taken it (the flags read false before the chart's answer)
        waitFor(() -> !screen.isPageStart && screen.findViewById(R.id.rl_rank_progress).getVisibility() == View.GONE);
        return screen;
    }

    private static ListView list(RankDetailActivity screen) {
        return (ListView) screen.findViewById(R.id.refresh_list);
    }

    @Test
    public void theChartShowsTheTopThreeTheRestAndMyRank() {
        RankDetailActivity screen = charmChart();
        // the rule banner's timer hides it through the main looper: read it before the looper runs again
        assertTrue(texts(screen.getWindow().getDecorView()).contains("魅力榜按今日的数据实时计算"));
        List<View> rows = rows(list(screen));
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("魅力榜", "日榜", "周榜", "月榜",
                "小雪", "魅力值 99", "小美", "魅力值 10", "小兰", "魅力值 5")));
        // The top three are drawn above the list, so only the fourth-placed signed-in user is left
        // as a row.
        assertEquals(1, rows.size());
        assertTrue(texts(rows.get(0)).containsAll(Arrays.asList("4", "阿冰", "魅力值 1", "Lv 1")));
        assertTrue(texts(screen.findViewById(R.id.ll_my_ranking)).containsAll(Arrays.asList("我的排名", "4", "阿冰", "魅力值 1")));
        // the rule banner goes away by itself
        waitFor(() -> screen.findViewById(R.id.rl_rule).getVisibility() == View.GONE);
    }

    @Test
    public void anotherPeriodReloadsWithOneHeaderAndTheTopThreeAndRulesLeadOn() {
        RankDetailActivity screen = charmChart();
        screen.findViewById(R.id.tv_week_ranking).performClick();
        // the click marks the first page as wanted again; the week's page clears the mark
        assertTrue(screen.isPageStart);
        waitFor(() -> !screen.isPageStart);
        List<View> rows = rows(list(screen));
        // Reloading for the week must not add the list header a second time.
        assertEquals(1, list(screen).getHeaderViewsCount());
        assertEquals(1, rows.size());
        assertTrue(texts(rows.get(0)).contains("阿冰"));

        // The first-place image opens the profile of the peer ranked first, carried in a
        // ProfileDetailParam.
        screen.findViewById(R.id.iv_ranking_first).performClick();
        ProfileDetailParam profile = param(opened(UserProfileActivity_.class), ProfileDetailParam.class);
        assertEquals(first.id(), profile.getData().getUserId());

        ((TextTitleFragment) screen.getSupportFragmentManager().findFragmentById(R.id.rank_title_name_fragment)).getRight().performClick();
        opened(RankingRuleActivity_.class);
    }

    @Test
    public void aChartOfTwoShowsBothInTheList() {
        Peer rich = peer("小富", "M", 500);
        Peer one = peer("小雪", "F", 0), two = peer("小美", "F", 0);
        rich.does("declarate", "memberUserId", one.id(), "giftId", 106, "content", "心动");
        rich.does("declarate", "memberUserId", two.id(), "giftId", 104, "content", "心动");
        me("阿冰", "M", 0);
        List<View> rows = rows(list(chart("charm")));
        // With only two entries on the chart, both recipients appear as list rows in charm order,
        // 99 before 10. The signed-in user received nothing and adds no row.
        assertEquals(2, rows.size());
        assertTrue(texts(rows.get(0)).containsAll(Arrays.asList("小雪", "魅力值 99")));
        assertTrue(texts(rows.get(1)).containsAll(Arrays.asList("小美", "魅力值 10")));
    }

    @Test
    public void theCpChartShowsPairsOfHeartsAndGifts() {
        String[] names = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛"};
        Peer[] users = new Peer[8];
        // Eight users alternate M and F by index parity, each with 200 diamonds. Users 0, 2 and 4
        // declare to users 1, 3 and 5 with gift ids 106, 104 and 103.
        for (int i = 0; i < 8; i++) {
            users[i] = peer(names[i], i % 2 == 0 ? "M" : "F", 200);
        }
        for (int i = 0; i < 3; i++) {
            users[2 * i].does("declarate", "memberUserId", users[2 * i + 1].id(), "giftId", new int[]{106, 104, 103}[i], "content", "心动");
        }
        // a gift in chat counts as well
        users[6].does("giveGift", "toUid", users[7].id(), "giftId", 102);
        // The signed-in user is on no pair, so the screen shows the not-on-chart text. The fourth
        // pair, with sweetness 1 from the chat gift, is the only row, at place 4.
        me("阿冰", "M", 0);
        RankDetailActivity screen = chart("cp");
        List<View> rows = rows(list(screen));
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("甜蜜榜", "甜蜜值 99", "甜蜜值 10", "甜蜜值 5", "暂未上榜")));
        assertEquals(1, rows.size());
        assertTrue(texts(rows.get(0)).containsAll(Arrays.asList("4", "甜蜜值 1")));
    }

    @Test
    public void thePopularChartShowsFollowsTwoPicturesARow() {
        Peer[] fans = new Peer[5], stars = new Peer[5];
        for (int i = 0; i < 5; i++) {
            fans[i] = peer("粉丝" + i, "M", 0);
            stars[i] = peer("明星" + i, "F", 0);
        }
        // 明星k has 5 - k fans
        for (int k = 0; k < 5; k++) {
            for (int j = 0; j < 5 - k; j++) {
                fans[j].does("follow", "toUid", stars[k].id(), "type", "follow");
            }
        }
        me("阿冰", "M", 0);
        RankDetailActivity screen = chart("popular");
        List<View> rows = rows(list(screen));
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("人气榜", "明星0", "人气 5", "明星1", "人气 4", "明星2", "人气 3")));
        // Stars 0 to 2, with popularity 5, 4 and 3, go above the list. Stars 3 and 4 share the one
        // remaining row, two pictures to a row.
        assertEquals(1, rows.size());
        assertTrue(texts(rows.get(0)).containsAll(Arrays.asList("明星3", "人气 2", "明星4", "人气 1")));
    }
}
