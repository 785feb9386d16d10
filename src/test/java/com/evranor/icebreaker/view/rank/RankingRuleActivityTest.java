/*
 * Opens the ranking rule screen, waits for its indicator to appear, and checks that the rules come
 * as four pages with the first chart's rules on the first page. Turning to the third page must
 * retitle the screen with that page's chart name and drop the first chart's name.
 */
package com.evranor.icebreaker.view.rank;

import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.arena.ArenaPlayers;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.component.TextTitleFragment;

import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ranking rules: one page per chart, from the online parameter ranking_rule, titled as it turns. */
public class RankingRuleActivityTest extends ArenaPlayers {

    @Test
    public void eachPageShowsOneChartsRulesAndTitlesTheScreen() {
        me("阿冰", "M", 0);
        RankingRuleActivity screen = open(ActivityType.ranking_rule, null);
        View rules = screen.findViewById(R.id.sylarix_rules_fragment_indicator);
        waitFor(() -> rules.getVisibility() == View.VISIBLE);
        ViewFlow pages = (ViewFlow) screen.findViewById(R.id.sylarix_rules_fragment_viewflow);
        assertEquals(4, pages.getViewsCount());
        // The decor view is laid out at a fixed size so the pages and the title are measured
        // before their texts are read.
        layOut(screen.getWindow().getDecorView(), 1280);
        TextTitleFragment title = (TextTitleFragment) screen.getSupportFragmentManager().findFragmentById(R.id.game_rule_fragment_title);
        assertTrue(texts(title.getView()).contains("魅力榜"));
        assertTrue(texts(pages.getChildAt(0)).containsAll(Arrays.asList(
                "如何上榜", "收到的礼物和表白的钻石数计入魅力值", "榜单周期", "日榜、周榜、月榜分别统计今日、近7天、近30天")));

        // Index 2 is the third page. The title follows the turn asynchronously, hence the wait
        // before the negative check.
        pages.setCurrentItem(2);
        waitFor(() -> texts(title.getView()).contains("甜蜜榜"));
        assertFalse(texts(title.getView()).contains("魅力榜"));
    }
}
