/*
 * Signs in a user whose server record carries invite code K7Q2, opens the share screen and checks
 * that the code is shown; with no app here to share to, the third-party share button answers
 * "分享失败".
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedShareActivityTest extends ProfileHelper {

    @Test
    public void theOwnInviteCodeIsShownAndSharingWithoutAnAppHereSaysItFailed() {
        signInWith("13970000005", "邀请人", "M", "inviteCode", "K7Q2");
        Activity share = open(ActivityType.feed_share, null);
        assertTrue(shown(share).contains("K7Q2"));
        share.findViewById(R.id.tv_inviet_by_thirdpart).performClick();
        assertEquals("分享失败", toast());
    }
}
