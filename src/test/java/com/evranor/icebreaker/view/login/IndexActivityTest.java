/*
 * Tests for the first screen a signed-out user sees, which offers phone, WeChat and QQ sign-in.
 * The phone button leads to the SMS login. Opening the chooser finishes screens that are still
 * open from a signed-in session. The WeChat and QQ buttons, which fail in the test environment,
 * show an error and start nothing.
 */
package com.evranor.icebreaker.view.login;

import android.app.Activity;
import android.app.Dialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.home.TabMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexActivityTest extends Starters {

    @Test
    public void thePhoneButtonOpensTheSmsLogin() {
        Activity index = open(ActivityType.index, null);
        // A non-empty text list shows that the layout was inflated and displayed before the button
        // is used.
        assertTrue(texts(index.getWindow().getDecorView()).size() > 0);
        index.findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity_.class.getName(), screen(started(index)));
    }

    @Test
    public void comingBackToTheChooserClosesTheScreensLeftOpen() {
        // A signed-in user is needed so that the main tabs can open before the chooser is shown
        // again.
        signIn(mobile(), "阿冰", "M");
        TabMainActivity tabs = open(ActivityType.tab_main, null);
        open(ActivityType.index, null);
        // The chooser finishes the tabs screen that was left open, so only the chooser remains.
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void wechatLoginWithoutWechatInstalledSaysSo() {
        Activity index = open(ActivityType.index, null);
        index.findViewById(R.id.wechat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您还没有安装微信哦"));
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void qqLoginThatThePlatformRefusesShowsTheFailureAndSignsNobodyIn() {
        Activity index = open(ActivityType.index, null);
        index.findViewById(R.id.qq).performClick();
        // The QQ platform refuses authorisation here; its failure toast comes asynchronously, and
        // no one is signed in.
        waitFor(() -> "授权失败".equals(toast()));
        assertNull(shadowOf(index).getNextStartedActivity());
    }
}
