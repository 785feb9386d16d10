package com.evranor.icebreaker.view.profile;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.arena.ArenaPlayers;
import com.evranor.icebreaker.view.arena.WinDiamondFragment;
import com.evranor.icebreaker.view.base.RouterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The challenge game page, which only a deep link opens: it holds the diamond challenges. */
public class ChallengeGameActivityTest extends ArenaPlayers {

    @Test
    public void theDeepLinkOpensTheChallengesWithMyDiamonds() {
        // A peer holding 10 diamonds starts one challenge with an award of 5, before the signed-in
        // user is created; it becomes the only row in the list.
        peer("小雪", "F", 10).does("initiate", "gameShortName", "GAME_SZ", "card", "4", "awardCnt", 5);
        me("阿冰", "M", 12);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sylarix://router?type=challenge_game"));
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class, link).setup().get();
        ChallengeGameActivity screen = next(router);
        // The fragment is added to the container and its view created asynchronously, so each is
        // waited for before it is read.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout_replace_challenge_game) != null);
        WinDiamondFragment page = (WinDiamondFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frameLayout_replace_challenge_game);
        waitFor(() -> page.getView() != null);
        // The header shows 12, the signed-in user's own diamonds, not the peer's 10.
        assertEquals("12", ((TextView) page.getView().findViewById(R.id.game_title_diamond_cnt)).getText().toString());
        waitFor(() -> rows((android.widget.ListView) page.getView().findViewById(R.id.refresh_list)).size() == 1);
        assertTrue(texts(page.getView()).containsAll(java.util.Arrays.asList("摇骰子", "5")));
    }
}
