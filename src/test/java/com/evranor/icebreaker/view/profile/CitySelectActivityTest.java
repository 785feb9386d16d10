/*
 * Checks the two-level hometown picker that opens from the profile list. Provinces come first;
 * picking one shows its cities, back returns to the provinces without closing, and picking a city
 * closes the picker. The city then shows on the profile and is stored on the server together with
 * the province code.
 */
package com.evranor.icebreaker.view.profile;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.LoginData;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CitySelectActivityTest extends ProfileHelper {

    @Test
    public void aHometownPickedByProvinceThenCityIsStoredAndShownOnTheProfile() {
        LoginData me = signIn("13920000004", "家乡人", "F");
        UserProfileActivity profile = openProfile(me.profile);
        click(profile.listView, "家乡");
        CitySelectActivity cities = next(profile);
        assertTrue(shown(cities).contains("广东"));

        click(cities.areaList, "广东");
        assertTrue(shown(cities).containsAll(java.util.Arrays.asList("广州", "深圳")));
        assertFalse(shown(cities).contains("浙江"));
        // At city level, back steps up to the province list instead of finishing the picker.
        cities.onBackPressed();
        assertTrue(shown(cities).contains("浙江"));
        assertFalse(cities.isFinishing());

        click(cities.areaList, "广东");
        click(cities.areaList, "深圳");
        // Choosing a city ends the picker at once; the profile text and the server update follow
        // asynchronously and are waited for.
        assertTrue(cities.isFinishing());
        waitFor(() -> shown(profile).stream().anyMatch(t -> t.contains("深圳")));
        waitFor(() -> myServerProfile().has("city") && "深圳".equals(myServerProfile().get("city").getAsString())
                && "440000".equals(myServerProfile().get("provinceCode").getAsString()));
    }
}
