/*
 * Opens the main screen on its home tab and waits until a user's name shows in the feed. It then
 * taps the "more" link of the "新人推荐" section and checks that the started intent is for the
 * more-list screen with that title in its parameter.
 */
package com.evranor.icebreaker.view.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.HomeMoreListParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.hunt.HomeMoreListActivity;
import com.evranor.icebreaker.view.hunt.Hunters;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TabMainActivityTest extends Hunters {

    @Test
    public void theFeedTabShowsTheHomeFeedAndItsMoreOpensTheList() {
        user("小雪", "F");
        me("阿冰", "M");
        TabMainActivity main = open(ActivityType.tab_main, null);
        main.findViewById(R.id.tab_main_home).performClick();
        // The tab's view is created after the click, so the test waits until the list exists.
        waitFor(() -> main.findViewById(R.id.mRecycleView) != null);
        RecyclerView list = main.findViewById(R.id.mRecycleView);
        waitFor(() -> {
            // Rows appear only after the feed's data arrives, so each poll lays the list out again
            // with a tall height before reading its texts.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            return texts(list).contains("小雪");
        });
        // Finds the "新人推荐" row and clicks its more button.
        rowWith(list, "新人推荐").findViewById(R.id.list_more).performClick();
        android.content.Intent more = started(main);
        assertEquals(HomeMoreListActivity.class.getName(), screen(more));
        assertEquals("新人推荐", param(more, HomeMoreListParam.class).getTitle());
    }
}
