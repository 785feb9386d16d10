/*
 * Serves two rule pages to the game rule screen from a temporary online-config JSON file, named by
 * a system property. The config agent's singleton is reset before and after each test so each read
 * starts fresh. The test waits for the first page's text, then turns to the second page and waits
 * for the title to follow.
 */
package com.evranor.icebreaker.view.settings;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class GameRuleActivityTest extends AppTest {
    private String before;

    /** The operators' online parameters hold the rules (app_rule): two pages here. */
    @Before
    public void rules() throws Exception {
        File config = File.createTempFile("onlineconfig", ".json");
        Files.write(config.toPath(), ("{\"app_rule\": [{\"title\": \"摇骰子\", \"list\": [{\"title\": \"怎么玩\", \"desc\": \"点数大的赢\"}]},"
                + " {\"title\": \"猜拳\", \"list\": [{\"title\": \"怎么赢\", \"desc\": \"石头赢剪刀\"}]}]}").getBytes(StandardCharsets.UTF_8));
        // setProperty returns the previous value, possibly null, which back() puts back.
        before = System.setProperty("icebreaker.onlineconfig", config.getPath());
        freshAgent();
    }

    @After
    public void back() throws Exception {
        // System.setProperty throws on a null value, so a property that was absent before is
        // restored by clearing it.
        if (before == null) {
            System.clearProperty("icebreaker.onlineconfig");
        } else {
            System.setProperty("icebreaker.onlineconfig", before);
        }
        freshAgent();
    }

    /** The agent reads its parameters once per process; a new start reads them again. */
    private static void freshAgent() throws Exception {
        // Nulls the static instance field by reflection, so the next use builds a new agent that
        // reads the file the property names.
        Field instance = OnlineConfigAgent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theRulesArePagedWithTheirTitles() {
        GameRuleActivity rules = open(ActivityType.game_rule, null);
        waitFor(() -> texts(rules.getWindow().getDecorView()).contains("点数大的赢"));
        List<String> shown = texts(rules.getWindow().getDecorView());
        // The shown texts are passed as the assertion message, so a failure lists what the screen
        // held.
        assertTrue(shown.toString(), shown.contains("怎么玩"));
        ((ViewFlow) rules.findViewById(R.id.sylarix_rules_fragment_viewflow)).setCurrentItem(1);
        waitFor(() -> texts(rules.titleFragment.getView()).contains("猜拳"));
    }
}
