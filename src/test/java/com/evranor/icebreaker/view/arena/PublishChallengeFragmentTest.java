/*
 * Drives the publish panel opened from the win-diamond page: pick a game, pick a stake, press
 * publish, then play a card in the game dialog. It checks the toast for each missing choice, and
 * the 钻石不足 alert when the balance is short, either in the app or only on the server. After a
 * publish it checks the balance shown on the page, held in memory and kept on the server, and what
 * another user can see of the challenge.
 */
package com.evranor.icebreaker.view.arena;

import android.support.v4.app.Fragment;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.game.GameFingerFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.evranor.icebreaker.view.arena.WinDiamondFragmentTest.challenges;
import static com.evranor.icebreaker.view.arena.WinDiamondFragmentTest.diamonds;
import static com.evranor.icebreaker.view.arena.WinDiamondFragmentTest.dialog;
import static com.evranor.icebreaker.view.arena.WinDiamondFragmentTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Publishing a diamond challenge: pick a game and a stake, play your card. */
public class PublishChallengeFragmentTest extends ArenaPlayers {

    /**
     * Opens the panel from the page's create button and insists the dialog shown is the publish
     * panel.
     */
    private static Fragment publishPanel(WinDiamondFragment page) {
        page.getView().findViewById(R.id.game_title_create_challenge).performClick();
        Fragment panel = dialog(page);
        assertTrue(panel instanceof PublishChallengeFragment);
        return panel;
    }

    /**
     * Clicks a panel view by id, then calls waitFor before the caller checks the outcome.
     */
    private static void click(Fragment panel, int id) {
        panel.getView().findViewById(id).performClick();
        waitFor(() -> true);
    }

    @Test
    public void aPublishedChallengeHoldsTheStakeAndOthersCanTakeItUp() {
        Peer me = me("阿冰", "M", 25);
        WinDiamondFragment page = challenges();
        Fragment panel = publishPanel(page);
        click(panel, R.id.challenge_game_icon_jdstb);
        click(panel, R.id.challenge_5_zuanshi);
        click(panel, R.id.publish_challenge);
        Fragment game = dialog(page);
        assertTrue(game instanceof GameFingerFragment);
        play(game, 3);
        // 25 diamonds minus the 10 held for the stake leaves 15; the page's counter is polled
        // until it shows that.
        waitFor(() -> "15".equals(diamonds(page)));
        // The in-memory model and the server's user record must both agree with the page.
        assertEquals(15, ModelManager.getMemoryModel().getMyDiamond());
        assertEquals(15, balance(me));

        // the stake shown as "10钻" is what the server holds; my card stays hidden from others
        JsonArray open = peer("小雪", "F", 0).does("queryAllChallenge", "start", 0, "count", 8).getAsJsonArray("data");
        // A new user sees exactly one open challenge, carrying the stake and the game's shortName.
        assertEquals(1, open.size());
        JsonObject challenge = open.get(0).getAsJsonObject();
        assertEquals(10, challenge.get("awardCnt").getAsInt());
        assertEquals("GAME_JDSTB", challenge.getAsJsonObject("config").get("shortName").getAsString());
        assertTrue(!challenge.getAsJsonObject("initiator").has("card"));
        // Only the publisher's own query returns the card played, 3.
        JsonArray mine = me.does("queryMyChallenge", "start", 0, "count", 8).getAsJsonArray("data");
        assertEquals("3", mine.get(0).getAsJsonObject().getAsJsonObject("initiator").get("card").getAsString());
    }

    @Test
    public void thePanelAsksForAGameThenAStakeThenEnoughDiamonds() {
        Peer me = me("阿冰", "M", 10);
        WinDiamondFragment page = challenges();
        Fragment panel = publishPanel(page);
        // With nothing chosen, publish must stop at the first check and show the game toast.
        click(panel, R.id.publish_challenge);
        assertEquals("请先选择游戏哦", toast());
        click(panel, R.id.challenge_game_icon_sz);
        click(panel, R.id.publish_challenge);
        assertEquals("你的赌注还么有选择哦", toast());
        // A missing stake keeps the panel open rather than closing it.
        assertTrue(dialog(page) instanceof PublishChallengeFragment);

        // With only 10 diamonds this stake is refused before any game opens: the alert shows, no
        // dialog fragment is left and the server balance stays 10.
        click(panel, R.id.challenge_10_zuanshi);
        click(panel, R.id.publish_challenge);
        assertTrue(dialogTexts().contains("钻石不足"));
        assertNull(dialog(page));
        assertEquals(10, balance(me));
    }

    @Test
    public void aBalanceTheServerNoLongerHasEndsInTheNoBalanceAlert() {
        Peer me = me("阿冰", "M", 10);
        WinDiamondFragment page = challenges();
        // Lowers only the server's balance to 3, so the page still believes 10 and lets the
        // publish go ahead until the server answers.
        me.user.addProperty("balance", 3);
        Fragment panel = publishPanel(page);
        click(panel, R.id.challenge_game_icon_jdstb);
        click(panel, R.id.challenge_1_zuanshi);
        click(panel, R.id.publish_challenge);
        // The card is played in whatever dialog the panel opened.
        play(dialog(page), 1);
        waitFor(() -> dialogTexts().contains("钻石不足"));
        // After the refusal the page keeps showing 10, and the server holds no challenge for the
        // user.
        assertEquals("10", diamonds(page));
        assertEquals(0, me.does("queryMyChallenge", "start", 0, "count", 8).getAsJsonArray("data").size());
    }
}
