/*
 * Checks in a single chat that an album pick made after a cancelled flash pick is an ordinary one.
 * The test opens the plus panel, cancels the dialog raised by the flash button, and expects the
 * album button to start an activity for result with request code 1.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.os.Looper;
import android.view.View;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.chat.SingleChatActivityTest;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatPlusFragmentTest extends AppTest {

    @Test
    public void anAlbumPickAfterACancelledFlashPickIsAnOrdinaryPick() {
        SingleChatActivityTest.Pair p = SingleChatActivityTest.pair("阿冰", "M", "小雪", "1");
        SingleChatActivity_ chat = SingleChatActivityTest.openChat(p.cid);
        waitFor(() -> chat.findViewById(R.id.single_chat_input_area).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.single_chat_input_plus).performClick();
        // This advances the main looper's clock 60 ms, so anything the plus click posted with a
        // delay up to that length has run before the panel's buttons are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        chat.findViewById(R.id.plus_flash).performClick();
        SingleChatActivityTest.waitForDialog("取消");
        SingleChatActivityTest.dialogButton("取消").performClick();
        // The album button is tapped only after no dialog text is left, that is, once the cancel
        // has closed the dialog.
        waitFor(() -> SingleChatActivityTest.dialogTexts().isEmpty());
        chat.findViewById(R.id.plus_picture_album).performClick();
        // Only the next activity started for result is inspected, so the album click must be the
        // one that started it.
        assertEquals(1, shadowOf(chat).getNextStartedActivityForResult().requestCode);
    }
}
