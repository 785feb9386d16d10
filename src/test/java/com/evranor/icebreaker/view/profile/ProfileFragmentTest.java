/*
 * Tests the Me tab of the main screen for a man, a woman and users whose verification is under
 * review. Each case signs in with chosen server fields through signInWith, opens the tabs and taps
 * the Me tab through meTab, then checks texts, badge visibility and the intents started. The tab
 * also reacts to a MyLevelEvent posted on the default EventBus. Tapping the own name opens the own
 * profile, which is read anew, and that is how a verification passed on the server reaches the
 * tab.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.MyLevelEvent;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.settings.SettingsActivity;

import org.junit.Test;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends ProfileHelper {

    /** The main tabs with the Me tab chosen, as a user taps it. */
    private static Activity meTab() {
        Activity tabs = open(ActivityType.tab_main, null);
        tabs.findViewById(R.id.tab_main_profile).performClick();
        // Waiting for "我的等级" makes sure the Me tab content has loaded before callers inspect it.
        waitFor(() -> shown(tabs).contains("我的等级"));
        return tabs;
    }

    @Test
    public void theMeTabShowsTheOwnAccountAndOpensTheOwnProfileAndTheSettings() {
        // The extra fields seed the server with 30 diamonds, level 3 and 60% completion, each
        // echoed by the tab's texts.
        LoginData me = signInWith("13940000001", "我自己", "M", "balance", 30, "myLevel", 3, "perComplete", 60);
        Activity tabs = meTab();
        assertTrue(shown(tabs).containsAll(Arrays.asList("我自己", "撩聊号:" + me.profile.getUserId(), "当前等级:Lv3",
                "钻石 * 30", "当前资料完善度60%，补全个人资料")));
        // a man sees neither income nor real-person verification
        assertFalse(shown(tabs).contains(tabs.getString(R.string.my_income)));
        assertEquals(View.GONE, tabs.findViewById(R.id.profile_user_auth).getVisibility());

        // The posted event updates the level label without any wait, from Lv3 to Lv4.
        EventBus.getDefault().post(new MyLevelEvent() {{ myLevel = 4; }});
        assertTrue(shown(tabs).contains("当前等级:Lv4"));

        click(tabs.getWindow().getDecorView(), tabs.getString(R.string.settings));
        assertEquals(SettingsActivity.class.getName(), started(tabs).getComponent().getClassName());

        click(tabs.getWindow().getDecorView(), "我自己");
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        // started pops this intent; its param must mark it as the own profile and carry his user
        // id.
        Intent detail = started(tabs);
        assertEquals(UserProfileActivity_.class.getName(), detail.getComponent().getClassName());
        ProfileDetailParam param = param(detail, ProfileDetailParam.class);
        assertTrue(param.isSelf());
        assertEquals(me.profile.getUserId(), param.getData().getUserId());
        // the own profile read again leaves him without the badge
        assertEquals(View.GONE, tabs.findViewById(R.id.profile_user_auth).getVisibility());
    }

    @Test
    public void aWomanWithoutDiamondsSeesTheRunOutLabelIncomeAndTheVerificationEntry() {
        // No balance field is set, so the diamond line shows "用完了"; at 100% completion the
        // completion prompt is hidden.
        signInWith("13940000002", "她", "F", "perComplete", 100);
        Activity tabs = meTab();
        assertTrue(shown(tabs).containsAll(Arrays.asList("用完了", tabs.getString(R.string.my_income))));
        assertFalse(shown(tabs).stream().anyMatch(t -> t.startsWith("当前资料完善度")));

        View auth = tabs.findViewById(R.id.profile_user_auth);
        assertEquals(View.VISIBLE, auth.getVisibility());
        // For a woman who is not verified, the badge is shown and leads to AuthBaseInfoActivity.
        auth.performClick();
        assertEquals(AuthBaseInfoActivity.class.getName(), started(tabs).getComponent().getClassName());
    }

    @Test
    public void aVerificationUnderReviewShowsSoAndLeadsToItsResult() {
        signInWith("13940000003", "审核中", "F", "opValue", 16);
        Activity tabs = meTab();
        // With opValue 16 the tab shows "认证中", and the badge leads to AuthResultActivity_.
        assertTrue(shown(tabs).contains("认证中"));
        tabs.findViewById(R.id.profile_user_auth).performClick();
        assertEquals(AuthResultActivity_.class.getName(), started(tabs).getComponent().getClassName());
    }

    @Test
    public void oncePassedVerificationIsReadWithTheOwnProfileTheUnderReviewBadgeGoes() {
        signInWith("13940000004", "审核完", "F", "opValue", 16);
        Activity tabs = meTab();
        View auth = tabs.findViewById(R.id.profile_user_auth);
        assertTrue(shown(tabs).contains("认证中"));
        // verify marks the user verified on the server; tapping the name opens the own profile,
        // and its reread hides the badge on the same tab.
        verify(token());
        click(tabs.getWindow().getDecorView(), "审核完");
        waitFor(() -> auth.getVisibility() == View.GONE);
    }
}
