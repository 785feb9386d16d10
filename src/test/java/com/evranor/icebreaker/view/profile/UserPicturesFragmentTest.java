/*
 * Checks that the pictures grid fragment loads the pictures of the user whose id it is given, not
 * those of the viewer. Both users add private pictures through the server's updatePic op. The
 * fragment is then attached to an unrelated host screen, and the test waits for its data before
 * counting the loaded pictures and the list rows.
 */
package com.evranor.icebreaker.view.profile;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class UserPicturesFragmentTest extends ProfileHelper {

    @Test
    public void theGridShowsThePicturesOfTheUserItIsGiven() {
        LoginData her = signIn("13950000001", "小叶", "F");
        for (String url : new String[] {"her-1.png", "her-2.png", "her-3.png", "her-4.png"}) {
            // Each call adds one private picture (open "n") for the first user, so the server
            // holds four pictures for her.
            api(her.session.accessToken, "updatePic", "type", "add", "open", "n", "pic", Collections.singletonMap("url", url));
        }
        LoginData me = signIn("13950000002", "阿松", "M");
        // The viewer gets one picture of their own, so a grid that wrongly loaded the viewer's
        // pictures would hold one item instead of four.
        api(me.session.accessToken, "updatePic", "type", "add", "open", "n", "pic", Collections.singletonMap("url", "mine.png"));

        FragmentActivity host = open(ActivityType.feedback, null);
        UserPicturesFragment grid = UserPicturesFragment_.builder().arg("uid", (int) her.profile.getUserId()).build();
        // commitNow attaches the fragment at once, so getView is usable as soon as the data
        // arrives.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        waitFor(() -> grid.data != null);
        assertEquals(4, grid.data.size());
        // The adapter reports 2 rows for the 4 pictures, so each row holds more than one picture.
        assertEquals(2, ((ListView) grid.getView().findViewById(R.id.simple_list)).getAdapter().getCount());
    }
}
