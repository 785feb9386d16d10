/*
 * Tests for the identity verification screen and its result page, all run with the test server's
 * OkHttp platform shadow. A signed-in user with a fully complete profile can take a selfie, wait
 * for its upload and submit. The tests check that the server's `authStatus` changes and that the
 * result page opens. Submission is refused without a photo or with an incomplete profile; in the
 * incomplete case the user is sent to their own profile. The result page, once left, sets a flag
 * in the user's op value and opens the main tabs.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.home.TabMainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
public class AuthBaseInfoActivityTest extends ProfileHelper {

    @Test
    public void aSelfieHoldingTheIdIsUploadedAndTheVerificationSubmitted() {
        // The extra arguments are profile fields set on the user: completeness 100 and an avatar,
        // so the completion link is hidden and submission is allowed.
        signInWith("13950000001", "认证者", "F", "perComplete", 100, "avatar", "face.png");
        Activity auth = open(ActivityType.auth_baseinfo, null);
        assertFalse(shown(auth).contains("去完善"));

        android.widget.ImageView selfie = auth.findViewById(R.id.img_avatar_auth);
        // The drawable shown before the photo is kept so that the wait below can tell when the
        // uploaded selfie has replaced it.
        android.graphics.drawable.Drawable before = selfie.getDrawable();
        selfie.performClick();
        choose("拍照");
        pickPhoto(auth, "auth-1.png");
        // the selfie shows once its upload is done, and only then can it be submitted
        waitFor(() -> selfie.getDrawable() != before);
        click(auth.getWindow().getDecorView(), "提交认证");
        // `has` guards the read, so a profile without `authStatus` yields "null" and the wait goes
        // on instead of throwing.
        waitFor(() -> "1".equals(String.valueOf(myServerProfile().has("authStatus") ? myServerProfile().get("authStatus").getAsString() : null)));
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(AuthResultActivity_.class.getName(), started(auth).getComponent().getClassName());
    }

    @Test
    public void withoutASelfieNothingIsSubmitted() {
        signInWith("13950000002", "没照片", "F", "perComplete", 100, "avatar", "face.png");
        Activity auth = open(ActivityType.auth_baseinfo, null);
        click(auth.getWindow().getDecorView(), "提交认证");
        assertEquals("请添加认证图片", toast());
        // `settle` lets any pending work run, so a submission started late would still show up in
        // `authStatus`.
        settle();
        assertFalse(myServerProfile().has("authStatus"));
    }

    @Test
    public void anIncompleteProfileIsSentToBeCompletedFirst() {
        // A completeness of 60 is shown in the hint as 60%, and it blocks submission.
        signInWith("13950000003", "没填完", "F", "perComplete", 60);
        Activity auth = open(ActivityType.auth_baseinfo, null);
        assertTrue(shown(auth).contains("按照要求完善个人资料,当前完善度60%"));
        click(auth.getWindow().getDecorView(), "提交认证");
        assertEquals("请先完善个人信息", toast());

        click(auth.getWindow().getDecorView(), "去完善");
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        // The completion link opens the profile detail screen for the user's own profile.
        assertTrue(param(started(auth), ProfileDetailParam.class).isSelf());
    }

    @Test
    public void leavingTheResultMarksTheReviewAndReturnsToTheMainTabs() {
        signInWith("13950000004", "等结果", "F");
        org.robolectric.android.controller.ActivityController<AuthResultActivity_> screen =
                org.robolectric.Robolectric.buildActivity(AuthResultActivity_.class).setup();
        // The result screen is built directly here, with no intent extras.
        screen.recreate(); // turning the phone rebuilds the screen and opens nothing
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        AuthResultActivity result = screen.get();
        result.textTitleFragment.getLeft().performClick();
        assertTrue(result.isFinishing());
        // Leaving the result page sets the bit with value 16 in the user's op value; other bits
        // are masked off, so only that bit is checked.
        assertEquals(16, ModelManager.getMemoryModel().getUserOpValue() & 16);
        screen.pause().stop().destroy();
        // The main tabs are started only after the screen is paused, stopped and destroyed.
        assertEquals(TabMainActivity.class.getName(), started(result).getComponent().getClassName());
    }
}
