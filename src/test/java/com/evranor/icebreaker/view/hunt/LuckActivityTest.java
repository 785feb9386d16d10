/*
 * Checks the luck screen for one category. It registers two women and opens the screen for the
 * category derived from the first woman's id. It then asserts that the list shows her and not the
 * other woman, and that tapping her row starts the router screen with a detail link carrying her
 * id.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.LuckParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.RouterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LuckActivityTest extends Hunters {

    @Test
    public void aCategoryListsItsUsersAndARowFollowsItsRoute() {
        me("阿冰", "M");
        JsonObject her = user("小雪", "F");
        JsonObject other = user("小雨", "F");
        LuckParam param = new LuckParam();
        // The category is the id mod 8 plus 1, so it always falls between 1 and 8; for an id of 13
        // it is 13 % 8 + 1 = 6.
        param.category = String.valueOf(id(her) % 8 + 1);
        LuckActivity luck = open(ActivityType.luck, param);
        ListView list = luck.findViewById(R.id.listView_luck);
        // The rows are only read after an adapter is attached; the list is then passed through
        // laidOut before texts and rowWith look at it.
        waitFor(() -> list.getAdapter() != null);
        laidOut(list);
        assertTrue(texts(list).contains("小雪"));
        assertFalse(texts(list).contains("小雨"));
        rowWith(list, "小雪").performClick();
        Intent route = started(luck);
        assertEquals(RouterActivity.class.getName(), screen(route));
        // The link's data query parameter holds the detail payload, and finding her id in it shows
        // that the tapped row was hers.
        assertTrue(route.getData().toString().startsWith("sylarix://router?type=detail&data="));
        assertTrue(route.getData().getQueryParameter("data").contains(String.valueOf(id(her))));
    }
}
