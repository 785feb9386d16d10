/*
 * Signs in a fresh user, opens the common settings screen and flips its switches. Do-not-disturb
 * is checked against the server's own query in both directions. The time-limited recommendation
 * switch is shown to the woman and hidden for the man, and is checked through bit 0x4000 of the op
 * value in memory and on the server. Vibration is a saved preference that the test reads back and
 * that toggles on each click.
 */
package com.evranor.icebreaker.view.settings;

import android.app.Activity;
import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.ProfileHelper;
import com.sylarix.common.store.PreferencesAccessor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommonSetActivityTest extends ProfileHelper {

    /**
     * Asks the server for the do-not-disturb state with action query and returns data.type. The
     * test expects "1" when the switch is on and "0" when it is off.
     */
    private static String noDisturb() {
        return api(token(), "noDisturb", "action", "query").getAsJsonObject("data").get("type").getAsString();
    }

    @Test
    public void doNotDisturbIsSwitchedOnTheServerBothWays() {
        signIn("13970000001", "免打扰", "M");
        Activity set = open(ActivityType.common_set, null);
        assertEquals(View.VISIBLE, set.findViewById(R.id.disturb_switch_layout_close).getVisibility());

        set.findViewById(R.id.disturb_switch_layout).performClick();
        // The toast is waited for rather than read at once, and the server value is checked only
        // after it appears.
        waitFor(() -> "免打扰开启".equals(toast()));
        assertEquals("1", noDisturb());
        assertEquals(View.VISIBLE, set.findViewById(R.id.disturb_switch_layout_open).getVisibility());

        set.findViewById(R.id.disturb_switch_layout).performClick();
        waitFor(() -> "免打扰关闭".equals(toast()));
        assertEquals("0", noDisturb());
    }

    @Test
    public void aWomanTurnsTheTimeLimitedRecommendationOffAndTheProfileFollows() {
        signIn("13970000002", "限时", "F");
        Activity set = open(ActivityType.common_set, null);
        assertTrue(shown(set).contains("打开后你将出现在男生的限时推荐中"));
        assertEquals(View.VISIBLE, set.findViewById(R.id.limit_switch_layout_open).getVisibility());

        set.findViewById(R.id.limit_switch_layout).performClick();
        // Here the toast is read at once after the click. The op value bit is waited for in memory
        // before the server profile is read.
        assertEquals("限时推荐关闭", toast());
        waitFor(() -> (ModelManager.getMemoryModel().getUserOpValue() & 0x4000) != 0);
        // Turning the recommendation off sets bit 0x4000 both in the memory model and in the
        // server profile's opValue. Turning it back on clears the bit in memory.
        assertTrue((myServerProfile().get("opValue").getAsInt() & 0x4000) != 0);

        set.findViewById(R.id.limit_switch_layout).performClick();
        assertEquals("限时推荐打开", toast());
        waitFor(() -> (ModelManager.getMemoryModel().getUserOpValue() & 0x4000) == 0);
    }

    @Test
    public void aManHasNoTimeLimitAndVibrationIsAPhoneSetting() {
        signIn("13970000003", "男生", "M");
        Activity set = open(ActivityType.common_set, null);
        assertEquals(View.GONE, set.findViewById(R.id.limit_layout).getVisibility());
        assertFalse(shown(set).contains("打开后你将出现在男生的限时推荐中"));

        // Vibration is read from the default preferences and counts as true when never saved, so
        // the expected toast and layout depend on the state before the click. When it was on, the
        // click turns it off and shows the close layout.
        boolean before = PreferencesAccessor.get("").getSavedBooleanDefaultTrue("vibrationOpen");
        set.findViewById(R.id.vibration_switch_layout).performClick();
        assertEquals(before ? "震动关闭" : "震动打开", toast());
        assertEquals(!before, PreferencesAccessor.get("").getSavedBooleanDefaultTrue("vibrationOpen"));
        assertEquals(before ? View.VISIBLE : View.GONE, set.findViewById(R.id.vibration_switch_layout_close).getVisibility());
    }
}
