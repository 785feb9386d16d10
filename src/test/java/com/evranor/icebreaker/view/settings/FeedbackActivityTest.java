/*
 * Checks that the feedback screen's remaining-character hint counts down from the
 * feedback_max_length resource, where two typed characters leave max - 2. Also checks that
 * pressing the title's right button with blank text is refused with a toast.
 */
package com.evranor.icebreaker.view.settings;

import android.app.Activity;
import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.ProfileHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackActivityTest extends ProfileHelper {

    @Test
    public void theRemainingCountFollowsTheTextAndABlankFeedbackIsRefused() {
        signIn("13970000004", "反馈者", "F");
        Activity feedback = open(ActivityType.feedback, null);
        int max = feedback.getResources().getInteger(R.integer.feedback_max_length);
        assertTrue(shown(feedback).contains("还可以输入" + max + "字"));

        EditText input = feedback.findViewById(R.id.feedback_input);
        input.setText("好玩");
        assertTrue(shown(feedback).contains("还可以输入" + (max - 2) + "字"));

        // The text is three spaces rather than empty, so the refusal shows that whitespace-only
        // input counts as blank.
        input.setText("   ");
        feedback.findViewById(com.sylarix.common.R.id.right).performClick();
        assertEquals("请多写一点内容吧", toast());
    }
}
