/*
 * Drives the sign-in answer through a settings screen and checks its two outcomes. In one, an
 * answer that raises the level shows a dialog with the "知道了" button. Tapping it clears
 * upgradeUnread on the server and starts GradeActivity. In the other, an answer without a new
 * level shows only the toast "经验值+2", with no such dialog.
 */
package com.evranor.icebreaker.alert.fragment;

import android.app.Activity;
import android.content.Intent;

import com.evranor.icebreaker.remote.action.user.SignInAction;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.GradeActivity;
import com.evranor.icebreaker.view.profile.ProfileHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpgradeFragmentTest extends ProfileHelper {

    @Test
    public void anAnswerThatRaisesTheLevelShowsTheUpgradeAndItsAckOpensTheGrade() {
        // Experience 99 is set so the next sign-in raises the level; the second test uses 10,
        // which does not.
        signInWith("13930000006", "将升级", "F", "exp", 99);
        Activity screen = open(ActivityType.settings, null);
        new SignInAction().enquene(null);

        android.view.View upgrade = dialog("知道了");
        // The dialog is expected to show level "2" and the "提现比例：" label.
        assertTrue(texts(upgrade).containsAll(java.util.Arrays.asList("2", "提现比例：")));
        assertTrue(myServerProfile().has("upgradeUnread"));
        click(upgrade, "知道了");
        waitFor(() -> !myServerProfile().has("upgradeUnread"));
        // The GradeActivity intent may be started after the flag clears, so the test waits for it
        // separately.
        waitFor(() -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent grade = started(screen);
        assertEquals(GradeActivity.class.getName(), grade.getComponent().getClassName());
        assertFalse(upgrade.isShown());
    }

    @Test
    public void anAnswerWithExperienceButNoNewLevelShowsOnlyTheGain() {
        signInWith("13930000007", "慢慢来", "M", "exp", 10);
        open(ActivityType.settings, null);
        new SignInAction().enquene(null);
        waitFor(() -> "经验值+2".equals(toast()));
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Passes when there is no dialog, when it is closed, or when it lacks the "知道了" button.
        assertTrue(latest == null || !latest.isShowing() || withText(latest.getWindow().getDecorView(), "知道了") == null);
    }
}
