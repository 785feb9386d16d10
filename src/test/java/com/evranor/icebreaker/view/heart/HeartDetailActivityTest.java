/*
 * Drives the heart detail screen against the test server. The detail helper has one peer declare a
 * heart with a gift and a message to another peer, and that second peer comments on it. It then
 * signs the app's user in, opens the screen and waits for the first load. Tests act on the screen
 * by sending, replying or blessing, then check both the visible texts and what the server reports
 * for the heart's comments or follow count. The fields friend, other, me and heart are set by the
 * helper or by the test itself, and serverComments and the follow queries read them afterwards.
 */
package com.evranor.icebreaker.view.heart;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.HeartDetailParam;
import com.evranor.icebreaker.view.arena.ArenaPlayers;
import com.evranor.icebreaker.view.base.ActivityType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A heart's detail: the declaration, its comments, commenting, replying and blessing. */
public class HeartDetailActivityTest extends ArenaPlayers {
    /**
     * Filled by detail() or by the test itself; me is the signed-in app user, and the server
     * queries run under me's session.
     */
    private Peer friend, other, me;
    /**
     * The heart's id, read from the "id" of the declarate response; serverComments and
     * declarateDetail query by it.
     */
    private long heart;

    /**
     * The comment is added before me signs in and the screen opens, so the first load already
     * holds it and the header reads "评论1". The wait also needs beRefreshing to be false, so later
     * taps do not race the load.
     */
    private HeartDetailActivity detail() {
        friend = peer("小雪", "F", 20);
        other = peer("大伟", "M", 0);
        heart = friend.does("declarate", "memberUserId", other.id(), "giftId", 104, "content", "想和你一起看海").get("id").getAsLong();
        other.does("comment", "id", heart, "content", "谢谢你");
        me = me("阿冰", "M", 0);
        HeartDetailParam param = new HeartDetailParam();
        param.heartId = heart;
        HeartDetailActivity screen = open(ActivityType.heart_detail, param);
        // Each poll goes through shown, so the list is laid out again before its texts are read.
        waitFor(() -> shown(screen).contains("评论1") && !screen.beRefreshing);
        return screen;
    }

    private static List<View> comments(HeartDetailActivity screen) {
        // The tests count these as comment rows alone: after one comment the size is 1, so the
        // list header is not among them.
        return rows((ListView) screen.findViewById(R.id.list_discuss));
    }

    /** The texts of the screen, its list laid out again (the header is part of the list). */
    private static List<String> shown(HeartDetailActivity screen) {
        // The result is dropped; the call only lays the list out so the header's views exist
        // before the window's texts are collected.
        comments(screen);
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * The send button reads the field when it is clicked, so the text must be set first.
     */
    private static void send(HeartDetailActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_discuss)).setText(text);
        screen.findViewById(R.id.tv_discuss_send).performClick();
    }

    /**
     * Runs as me; the tests find the newest comment at index 1, so this list keeps the oldest
     * comment first.
     */
    private JsonArray serverComments() {
        return me.does("queryCommentList", "id", heart).getAsJsonArray("list");
    }

    @Test
    public void aCommentGoesOnTopAndToTheServer() {
        HeartDetailActivity screen = detail();
        assertTrue(shown(screen).containsAll(Arrays.asList(
                "小雪", "大伟", "10钻石", "并对TA说：想和你一起看海", "祝福 0")));
        assertEquals(1, comments(screen).size());
        assertTrue(texts(comments(screen).get(0)).containsAll(Arrays.asList("大伟", "谢谢你")));

        // The text carries spaces on both ends; the server check below expects "祝你们幸福", so sending
        // trims it.
        send(screen, " 祝你们幸福 ");
        // The header count rises to 2 right away, before the server has the comment; the wait
        // further down covers the server side.
        assertTrue(shown(screen).contains("评论2"));
        assertTrue(texts(comments(screen).get(0)).containsAll(Arrays.asList("阿冰", "祝你们幸福")));
        // After a send the input field is emptied.
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_discuss)).getText().toString());
        waitFor(() -> serverComments().size() == 2);
        // The screen puts the new comment on top (row 0), while the server lists it after the
        // older one.
        JsonObject mine = serverComments().get(1).getAsJsonObject();
        assertEquals("祝你们幸福", mine.get("content").getAsString());
        assertEquals(me.id(), mine.getAsJsonObject("user").get("userId").getAsLong());
        // A plain comment has no reply target on the server.
        assertFalse(mine.has("toUser"));
    }

    @Test
    public void tappingACommentMakesTheNextOneAReplyToItsWriter() {
        HeartDetailActivity screen = detail();
        // Tapping a row makes its writer the reply target, which the hint shows as "回复大伟:".
        comments(screen).get(0).performClick();
        assertEquals("回复大伟:", ((EditText) screen.findViewById(R.id.edit_discuss)).getHint().toString());
        send(screen, "不客气");
        List<String> top = texts(comments(screen).get(0));
        // A reply row shows "回复", the target's name with a colon, and the text as separate texts.
        assertTrue(top.containsAll(Arrays.asList("回复", "大伟:", "不客气")));
        waitFor(() -> serverComments().size() == 2);
        JsonObject reply = serverComments().get(1).getAsJsonObject();
        // The server records the tapped row's writer, other, as toUser.
        assertEquals(other.id(), reply.getAsJsonObject("toUser").get("userId").getAsLong());
        assertEquals("不客气", reply.get("content").getAsString());
    }

    @Test
    public void aRowThatShowedAReplyShowsNoReplyTargetForAPlainComment() {
        HeartDetailActivity screen = detail();
        comments(screen).get(0).performClick();
        send(screen, "不客气");
        // After the reply the top row is the reply, and this view is reused below.
        View reply = comments(screen).get(0);
        assertTrue(texts(reply).contains("回复"));
        // the list hands a row that scrolled away back to the adapter for another comment
        ListView list = (ListView) screen.findViewById(R.id.list_discuss);
        // The header count plus 1 is the second comment row, the older plain comment. Passing the
        // reply row as the view to reuse checks that the adapter clears the reply parts when it
        // binds a plain comment.
        List<String> plain = texts(list.getAdapter().getView(list.getHeaderViewsCount() + 1, reply, list));
        assertTrue(plain.containsAll(Arrays.asList("大伟", "谢谢你")));
        assertFalse(plain.contains("回复"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        HeartDetailActivity screen = detail();
        // An empty text shows the "请输入" toast, and nothing is added on the screen or on the
        // server.
        send(screen, "");
        assertEquals("请输入", toast());
        assertEquals(1, comments(screen).size());
        assertTrue(shown(screen).contains("评论1"));
        // Only other's comment from detail() is on the server.
        assertEquals(1, serverComments().size());
    }

    @Test
    public void aHeartThatFailedToLoadTakesACommentAndIgnoresBlessAndAvatar() {
        // detail() is not used, so friend, other and heart stay unset; only me is needed here.
        me = me("阿冰", "M", 0);
        HeartDetailParam param = new HeartDetailParam();
        param.heartId = 404L; // no such heart on the stand-in: the detail request fails
        HeartDetailActivity screen = open(ActivityType.heart_detail, param);
        // Waits for the server's error toast and for refreshing to end, so that the taps below act
        // on the failed screen.
        waitFor(() -> "表白不存在".equals(toast()) && !screen.beRefreshing);
        send(screen, "你好");
        // Even with no heart loaded, a sent comment still shows as the top row.
        assertTrue(texts(comments(screen).get(0)).contains("你好"));
        screen.findViewById(R.id.ll_detail_wish).performClick();
        screen.findViewById(R.id.img_send_heart).performClick();
        // The bless tap leaves the label unchanged, and the avatar tap must not throw.
        assertFalse(shown(screen).contains("已祝福 1"));
    }

    @Test
    public void blessingTogglesAndTheServerFollows() {
        HeartDetailActivity screen = detail();
        // The first tap blesses: the label becomes "已祝福 1" at once, and the server's followCnt
        // catches up.
        screen.findViewById(R.id.ll_detail_wish).performClick();
        assertTrue(shown(screen).contains("已祝福 1"));
        waitFor(() -> me.does("declarateDetail", "id", heart).get("followCnt").getAsInt() == 1);
        // A second tap takes the blessing back, both on screen and on the server.
        screen.findViewById(R.id.ll_detail_wish).performClick();
        assertTrue(shown(screen).contains("祝福 0"));
        waitFor(() -> me.does("declarateDetail", "id", heart).get("followCnt").getAsInt() == 0);
    }

    @Test
    public void aHeartAlreadyBlessedOpensBlessedAndATapTakesTheBlessingBack() {
        friend = peer("小雪", "F", 20);
        other = peer("大伟", "M", 0);
        heart = friend.does("declarate", "memberUserId", other.id(), "giftId", 104, "content", "想和你一起看海").get("id").getAsLong();
        me = me("阿冰", "M", 0);
        // me blesses through the API before the screen opens, so the first load shows the heart
        // already blessed.
        me.does("followDeclaration", "declarationId", heart, "type", "follow");
        HeartDetailParam param = new HeartDetailParam();
        param.heartId = heart;
        HeartDetailActivity screen = open(ActivityType.heart_detail, param);
        // No one has commented here, so the header reads "评论0".
        waitFor(() -> shown(screen).contains("评论0") && !screen.beRefreshing);
        assertTrue(shown(screen).contains("已祝福 1"));
        screen.findViewById(R.id.ll_detail_wish).performClick();
        assertTrue(shown(screen).contains("祝福 0"));
        waitFor(() -> me.does("declarateDetail", "id", heart).get("followCnt").getAsInt() == 0);
    }
}
