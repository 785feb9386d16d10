/*
 * Walks from the Me tab of the main screen to the own profile, uploads a new avatar by choosing
 * "拍照" and picking a photo, and waits until the Me tab's avatar view shows that photo. The
 * OkHttpPlatformShadow config lets the upload's HTTP client start on the JVM.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
public class MeTabAvatarTest extends ProfileHelper {

    @Test
    public void anAvatarUploadedOnTheOwnProfileIsLoadedOnTheMeTab() {
        signInWith("13940000101", "换头像", "M");
        Activity tabs = open(ActivityType.tab_main, null);
        tabs.findViewById(R.id.tab_main_profile).performClick();
        waitFor(() -> shown(tabs).contains("换头像"));
        click(tabs.getWindow().getDecorView(), "换头像");
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        UserProfileActivity profile = next(tabs);
        // The header avatar gets its click listener only after the profile has loaded, so the tap
        // waits for it.
        waitFor(() -> profile.headerAvatar.hasOnClickListeners());

        profile.headerAvatar.performClick();
        choose("拍照");
        pickPhoto(profile, "avatar-1.png");
        // the picked photo is 40 px square; the Me tab's placeholder is not
        ImageView avatar = tabs.findViewById(R.id.avatar);
        // The instanceof check comes first, so the cast cannot fail while a non-bitmap drawable is
        // shown.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
    }
}
