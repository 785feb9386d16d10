package com.evranor.icebreaker.view.game;

import android.os.Looper;
import android.webkit.WebView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.GameFlowParam;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameWebActivityTest extends TwoPlayers {

    GameWebActivity openGame(String url) {
        GameFlowParam param = new GameFlowParam();
        param.gameName = "快问快答";
        param.gameUrl = url;
        // gameName is the text the first test expects to find on the screen.
        return open(ActivityType.game_web, param);
    }

    /** The page navigates to a URL, as its script does. */
    static void pageGoes(GameWebActivity game, String url) {
        WebView web = game.findViewById(R.id.game_web_view);
        // The client is called directly, so no page loads; the client acts on the URL as though
        // the page had navigated there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void theCardThePagePlaysIsTheMoveInTheChatsGame() throws Exception {
        long id = friendStarts("GAME_SZ");
        // The partner plays 2 first, so the page's card decides the game.
        friendDoes("playGameNew", "gameId", id, "card", "2");
        ChatParam chatParam = new ChatParam();
        chatParam.setConversationId(cid);
        com.evranor.icebreaker.view.chat.SingleChatActivity chat = open(ActivityType.single_chat, chatParam);
        ChatGameFragment panel = (ChatGameFragment) chat.getSupportFragmentManager().findFragmentById(R.id.single_chat_game);
        // The chat is opened, and its panel loaded, before the game page, so the page's move
        // belongs to this chat's game.
        waitFor(() -> panel.data != null);

        GameWebActivity game = openGame("http://games.example/quiz");
        assertEquals("http://games.example/quiz", shadowOf((WebView) game.findViewById(R.id.game_web_view)).getLastLoadedUrl());
        assertTrue(texts(game.getWindow().getDecorView()).contains("快问快答"));
        pageGoes(game, "yy://message/" + URLEncoder.encode("{\"card\":5.0}", "UTF-8"));
        waitFor(() -> "LOSE".equals(friendsGame().get("status").getAsString()));
        // The partner is shown the user's card as 5点.
        assertEquals("5点", friendsGame().getAsJsonObject("anotherDisplay").get("content").getAsString());
        // One second of looper time lets the screen finish itself after the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void aScoreInThePagesAddressEndsTheGameOnce() {
        long id = friendStarts("GAME_SZ");
        ChatParam chatParam = new ChatParam();
        chatParam.setConversationId(cid);
        com.evranor.icebreaker.view.chat.SingleChatActivity chat = open(ActivityType.single_chat, chatParam);
        ChatGameFragment panel = (ChatGameFragment) chat.getSupportFragmentManager().findFragmentById(R.id.single_chat_game);
        waitFor(() -> panel.data != null);
        GameWebActivity game = openGame("http://games.example/quiz");
        // The first score address plays 3 for the user.
        pageGoes(game, "http://games.example/over?score=3");
        pageGoes(game, "http://games.example/over?score=6");
        waitFor(() -> "YOURTURN".equals(friendsGame().get("status").getAsString()));
        friendDoes("playGameNew", "gameId", id, "card", "4");
        // 4 against the first score, 3: the second one was never played
        assertEquals("WIN", friendsGame().get("status").getAsString());
    }

    @Test
    public void withoutAnAddressTheGameSaysSoAndCloses() {
        // Here the parameter is filled in but its URL is null.
        GameWebActivity game = openGame(null);
        assertEquals("游戏暂时玩不了了，请见谅", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
    }

    @Test
    public void withoutAGameTheScreenSaysSoAndCloses() {
        // Here the parameter itself is null, which is the other path to the same toast and finish.
        GameWebActivity game = open(ActivityType.game_web, null);
        assertEquals("游戏暂时玩不了了，请见谅", ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
    }
}
