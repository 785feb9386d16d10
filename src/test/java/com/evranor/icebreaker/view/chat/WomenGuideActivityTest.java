/*
 * Tests the women's guide start button, which raises no dialog while its countdown runs and
 * afterwards opens a confirm dialog. Both tests share afterCountdownTap to get past the countdown.
 * They differ only in the dialog button they press and in the TabMainParam extra the main tabs
 * Intent gets: present after 马上开始, absent after 先看看. Either choice finishes the guide.
 */
package com.evranor.icebreaker.view.chat;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.TabMainParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.home.TabMainActivity;
import com.evranor.icebreaker.view.login.Starters;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WomenGuideActivityTest extends Starters {

    private static TextView start(WomenGuideActivity guide) {
        return (TextView) guide.findViewById(R.id.tv_women_guide);
    }

    /**
     * Taps once during the countdown and expects no dialog. It idles the main looper 3 seconds and
     * sees the label still counting as 马上开始(, then 4 more, 7 in all, and sees the bare label. So
     * the countdown ends after 3 and by 7 seconds. The second tap then must show the confirm
     * dialog, which is returned.
     */
    private static Dialog afterCountdownTap(WomenGuideActivity guide) {
        start(guide).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start(guide).getText().toString().startsWith("马上开始("));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("马上开始", start(guide).getText().toString());
        start(guide).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("马上匹配用户开始聊天赚钱吗？"));
        return dialog;
    }

    @Test
    public void theStartButtonWorksOnlyAfterTheCountdownAndOpensTheMainTabs() {
        signIn(mobile(), "小雪", "F");
        WomenGuideActivity guide = open(ActivityType.women_guide, null);
        Dialog dialog = afterCountdownTap(guide);
        withText(dialog.getWindow().getDecorView(), "马上开始").performClick();
        android.content.Intent next = started(guide);
        assertEquals(TabMainActivity.class.getName(), screen(next));
        // Choosing to start passes a TabMainParam extra to the main tabs; the look-around test
        // checks that it is absent.
        assertNotNull(next.getStringExtra(TabMainParam.class.getName()));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void lookingAroundFirstAlsoOpensTheMainTabs() {
        signIn(mobile(), "小美", "F");
        WomenGuideActivity guide = open(ActivityType.women_guide, null);
        Dialog dialog = afterCountdownTap(guide);
        withText(dialog.getWindow().getDecorView(), "先看看").performClick();
        android.content.Intent next = started(guide);
        assertEquals(TabMainActivity.class.getName(), screen(next));
        // Looking around first opens the same screen but without the TabMainParam extra.
        assertNull(next.getStringExtra(TabMainParam.class.getName()));
        assertTrue(guide.isFinishing());
    }
}
