/*
 * Seeds a user with 130 experience at level 2 and opens the grade screen, which must show the
 * current and next levels, progress as "130 / 300" and a withdraw-ratio privilege; tapping "各等级介绍"
 * must start a web screen with that title and the level description URL.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;

import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GradeActivityTest extends ProfileHelper {

    @Test
    public void theLevelItsExperienceAndPrivilegesAreShownAndTheIntroductionOpens() {
        signInWith("13930000005", "升级者", "M", "exp", 130, "myLevel", 2);
        Activity grade = open(ActivityType.grade, null);
        waitFor(() -> shown(grade).containsAll(Arrays.asList("Lv 2", "Lv 3", "130 / 300")));
        // The privilege text puts the label and its value on separate lines, so only the "提现比例"
        // prefix with its newline is matched.
        assertTrue(shown(grade).stream().anyMatch(t -> t.startsWith("提现比例\n")));

        click(grade.getWindow().getDecorView(), "各等级介绍");
        // started pops the intent, and param reads the WebParam it carries.
        WebParam web = param(started(grade), WebParam.class);
        assertEquals("各等级介绍", web.getTitle());
        assertEquals("http://image.app.example/level/level_desc.html", web.getUrl());
    }
}
