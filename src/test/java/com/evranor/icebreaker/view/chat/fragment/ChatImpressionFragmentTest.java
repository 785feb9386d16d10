/*
 * Drives the rating dialog of a single chat through Robolectric. Each test gives the conversation
 * six fulfilled tasks on the server, opens the chat, taps the comment button and then works the
 * dialog's star bar, tag list and submit button. Afterwards the tests read the friend's JSON
 * record in the pair to see whether a score and an impression tag were stored, or read the latest
 * toast when input is missing. openRating must run first, since it sets up the server state and
 * returns the decor view that every later lookup goes through.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.CustomImpressionActivity;
import com.evranor.icebreaker.view.chat.SingleChatActivityTest;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ChatImpressionFragmentTest extends AppTest {

    /** A chat with six tasks done (rating open); clicks the comment button and waits for the tags. */
    private static View openRating(SingleChatActivityTest.Pair p, SingleChatActivity_[] chat) {
        // The count is written into the server's conversation before openChat, so the chat loads
        // with that count already in place.
        server.state().conversation(p.me.profile.getUserId(), p.friend.get("userId").getAsLong()).addProperty("fulfilCnt", 6);
        // The activity goes into the one-element array so that callers can reach it from outside
        // this static helper, as the custom-tag test does with next(chat[0]).
        chat[0] = SingleChatActivityTest.openChat(p.cid);
        // The comment button is clicked only once the chat's input area is showing.
        waitFor(() -> chat[0].findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat[0].findViewById(R.id.ll_chat_comment).performClick();
        // The three conditions each guard the next call or cast: a dialog exists, it holds the tag
        // group, and that group has at least one child. Because of the last one, callers can index
        // tags by position.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.impression_tags) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.impression_tags)).getChildCount() > 0);
        // The decor view is returned rather than the dialog, so callers search the whole window
        // with findViewById and texts.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void starsAndATagAreStoredAsTheFriendsImpression() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_[] chat = new SingleChatActivity_[1];
        View dialog = openRating(p, chat);
        // The dialog shows the friend's name, which is the third argument given to pair.
        assertTrue(texts(dialog).contains("小雪"));
        ViewGroup tags = dialog.findViewById(R.id.impression_tags);
        // The label of the second tag (child index 1) is read before the tag is tapped, so the
        // stored impression can be compared with what the dialog showed.
        String tag = texts(tags.getChildAt(1)).get(0);
        ((ViewGroup) dialog.findViewById(R.id.impression_rating_bar)).getChildAt(3).performClick();
        tags.getChildAt(1).performClick();
        dialog.findViewById(R.id.impression_submit).performClick();
        // The success toast is awaited before the friend's record is read.
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject friend = p.friend;
        // The star at child index 3, which is the fourth star, was tapped, so the score is 4.0.
        // The delta of 0.001 absorbs double rounding.
        assertEquals(4.0, friend.get("score").getAsDouble(), 0.001);
        // Only the first impression is checked, matching the single tag that was tapped.
        assertEquals(tag, friend.getAsJsonArray("impressions").get(0).getAsJsonObject().get("tag").getAsString());
    }

    @Test
    public void withoutStarsOrTagNothingIsSent() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        View dialog = openRating(p, new SingleChatActivity_[1]);
        dialog.findViewById(R.id.impression_submit).performClick();
        // The star check comes before the tag check: with nothing chosen the star message appears,
        // and only after a star is tapped does the next submit fail on the tag message.
        assertEquals("请为TA评星", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) dialog.findViewById(R.id.impression_rating_bar)).getChildAt(2).performClick();
        dialog.findViewById(R.id.impression_submit).performClick();
        assertEquals("请为TA选择标签", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        // The friend's record has no impressions key, which shows that neither refused submit
        // stored anything.
        assertFalse(p.friend.has("impressions"));
    }

    @Test
    public void aTagTappedAgainIsNotSent() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        View dialog = openRating(p, new SingleChatActivity_[1]);
        ViewGroup tags = dialog.findViewById(R.id.impression_tags);
        ((ViewGroup) dialog.findViewById(R.id.impression_rating_bar)).getChildAt(2).performClick();
        tags.getChildAt(1).performClick();
        // The second tap on the same tag leaves it unselected, so submit fails on the tag check
        // even though a star is set.
        tags.getChildAt(1).performClick();
        dialog.findViewById(R.id.impression_submit).performClick();
        assertEquals("请为TA选择标签", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertFalse(p.friend.has("impressions"));
    }

    @Test
    public void aCustomTagIsChosenAndStored() {
        // The roles are swapped from the other tests, so here the F user rates the M friend.
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("小雪", "F", "阿冰", "1");
        SingleChatActivity_[] chat = new SingleChatActivity_[1];
        View dialog = openRating(p, chat);
        // This button leaves the dialog for a separate activity. The dialog stays in place and is
        // used again once that activity finishes.
        dialog.findViewById(R.id.impression_another_tags).performClick();
        // next reads the activity that the chat started, which is why openRating hands the chat
        // back through the array.
        Activity custom = next(chat[0]);
        assertTrue(custom instanceof CustomImpressionActivity);
        ((EditText) custom.findViewById(R.id.impression_edit)).setText("很会讲笑话");
        custom.findViewById(R.id.tv_finish).performClick();
        // The custom screen must close itself here. The submit below then succeeds without any
        // preset tag being tapped, so the typed text has reached the dialog.
        assertTrue(custom.isFinishing());

        ((ViewGroup) dialog.findViewById(R.id.impression_rating_bar)).getChildAt(4).performClick();
        // Five stars (child index 4) together with only the custom text as the tag pass both
        // checks.
        dialog.findViewById(R.id.impression_submit).performClick();
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored impression is the custom text, not a preset label.
        assertEquals("很会讲笑话", p.friend.getAsJsonArray("impressions").get(0).getAsJsonObject().get("tag").getAsString());
    }
}
