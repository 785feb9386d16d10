/*
 * Tests the interest picker reached from the own profile's "个人标签" row. Taps toggle choices, and
 * "提交" closes the picker and saves the ticked codes to the server's interests array, after which
 * the profile lists the chosen interest. Opening the picker again shows the stored choice ticked
 * so it can be cleared.
 */
package com.evranor.icebreaker.view.profile;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InterestSelectActivityTest extends ProfileHelper {

    /**
     * Joins each interest's code with single spaces, giving "" for an empty array and "travel" for
     * one entry, so order and contents compare as one string.
     */
    private static String codes(JsonArray interests) {
        StringBuilder codes = new StringBuilder();
        interests.forEach(i -> codes.append(i.getAsJsonObject().get("code").getAsString()).append(' '));
        return codes.toString().trim();
    }

    @Test
    public void interestsTickedFromTheOwnProfileAreStoredAndListedAsTags() {
        LoginData me = signIn("13920000005", "爱好者", "M");
        UserProfileActivity profile = openProfile(me.profile);
        click(profile.listView, "个人标签");
        InterestSelectActivity select = next(profile);
        waitFor(() -> shown(select).containsAll(Arrays.asList("音乐", "旅行", "舞蹈")));

        // Worked: music on, travel on, then music off again leaves only travel, so the saved codes
        // read "travel".
        click(select.interestList, "音乐");
        click(select.interestList, "旅行");
        click(select.interestList, "音乐");
        click(select.getWindow().getDecorView(), "提交");
        assertTrue(select.isFinishing());
        waitFor(() -> myServerProfile().has("interests"));
        assertEquals("travel", codes(myServerProfile().getAsJsonArray("interests")));
        waitFor(() -> shown(profile).contains("旅行"));

        // opened again, the stored choice is ticked and untapping it clears it
        click(profile.listView, "个人标签");
        InterestSelectActivity again = next(profile);
        waitFor(() -> shown(again).contains("旅行"));
        // The tick is the row's simple_text_arrow view, visible for a stored choice; tapping the
        // row clears it, and submitting leaves an empty interests array.
        android.view.View travel = (android.view.View) withText(again.interestList, "旅行").getParent();
        assertEquals(android.view.View.VISIBLE, travel.findViewById(R.id.simple_text_arrow).getVisibility());
        travel.performClick();
        click(again.getWindow().getDecorView(), "提交");
        waitFor(() -> myServerProfile().getAsJsonArray("interests").size() == 0);
    }
}
