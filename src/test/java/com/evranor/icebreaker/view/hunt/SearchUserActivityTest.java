/*
 * Covers search by id on the search-user screen. search types the given text into the id field and
 * taps search. Each test then checks whether a profile screen starts or which toast appears. An
 * existing id opens that user's profile marked as not self, and an unknown id gets a toast once
 * the server has replied. Empty, non-numeric and 21-digit input is refused with a toast at once.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.UserProfileActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchUserActivityTest extends Hunters {

    /**
     * Returns right after the tap, so each caller decides whether it must wait for a reply.
     */
    private static SearchUserActivity search(String id) {
        SearchUserActivity search = open(ActivityType.search_user, null);
        ((EditText) search.findViewById(R.id.ed_sylarix_id)).setText(id);
        search.findViewById(R.id.tv_search_by_id).performClick();
        return search;
    }

    @Test
    public void anExistingIdOpensThatUsersProfile() {
        me("阿冰", "M");
        JsonObject her = user("小雪", "F");
        Intent detail = started(search(String.valueOf(id(her))));
        assertEquals(UserProfileActivity_.class.getName(), screen(detail));
        ProfileDetailParam param = param(detail, ProfileDetailParam.class);
        assertEquals("小雪", param.getData().getNickName());
        // The profile opened belongs to someone else, so isSelf is false.
        assertFalse(param.isSelf());
    }

    @Test
    public void anUnknownIdSaysTheUserDoesNotExist() {
        me("阿冰", "M");
        // Eight nines is used as an id no user has; the toast only comes after the server answers,
        // which is why the test waits.
        SearchUserActivity search = search("99999999");
        waitFor(() -> "您搜索的用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void emptyOrNonNumericInputIsRejectedBeforeAsking() {
        me("阿冰", "M");
        SearchUserActivity search = search("");
        // The empty-input toast is checked with no wait, so the refusal happens right on the tap.
        assertEquals("请输入撩聊号才能进行搜索", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.ed_sylarix_id)).setText("abc");
        search.findViewById(R.id.tv_search_by_id).performClick();
        assertEquals("请输入正确的撩聊号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aNumberTooLongForAnIdIsRejectedBeforeAsking() {
        me("阿冰", "M");
        // Twenty-one digits go beyond the 19 digits a long can hold; the input gets the same toast
        // as non-numeric text, with no wait and no screen started.
        SearchUserActivity search = search("123456789012345678901");
        assertEquals("请输入正确的撩聊号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
