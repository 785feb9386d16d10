/*
 * Works the exclusive-task settings screen against the server. Tests set the user's tags with
 * iChoose, open the screen, and tap tags and the switch. They then read the result back with
 * myTags and ask from the partner's side, with checkZsTask, whether exclusive tasks are open.
 * shownDialogTexts reads only dialogs that are still showing, because Robolectric's list of shown
 * dialogs also keeps dismissed ones.
 */
package com.evranor.icebreaker.view.game;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExclusiveTaskActivityTest extends TwoPlayers {

    ExclusiveTaskActivity openSettings() {
        ExclusiveTaskActivity settings = open(ActivityType.exclusive_task, null);
        ListView list = settings.findViewById(R.id.simple_list);
        // The wait is for more than one row, so the tags have loaded before any of them is tapped.
        waitFor(() -> list.getAdapter().getCount() > 1);
        return settings;
    }

    /** The app's user's exclusive tags as the stand-in holds them. */
    List<String> myTags() {
        List<String> mine = new ArrayList<String>();
        // This requests the auth tag list with count 12 and keeps the tags flagged mine = y, in
        // the server's order.
        for (JsonElement tag : meDoes("getTags", "type", "auth", "count", 12).getAsJsonArray("tags")) {
            if ("y".equals(tag.getAsJsonObject().get("mine").getAsString())) {
                mine.add(tag.getAsJsonObject().get("tag").getAsString());
            }
        }
        return mine;
    }

    void iChoose(String... names) {
        JsonArray tags = new JsonArray();
        // Each requested name is matched against the same list that myTags reads. A name the
        // server does not list is dropped, and the result follows the server's order, not the
        // order of the arguments.
        for (JsonElement tag : meDoes("getTags", "type", "auth", "count", 12).getAsJsonArray("tags")) {
            for (String name : names) {
                if (name.equals(tag.getAsJsonObject().get("tag").getAsString())) {
                    // deepCopy keeps the removal of mine from changing the object in the fetched
                    // list.
                    JsonObject t = tag.getAsJsonObject().deepCopy();
                    t.remove("mine");
                    tags.add(t);
                }
            }
        }
        // The chosen tags are sent in a single update call.
        meDoes("update", "tags", tags);
    }

    static List<String> shownDialogTexts() {
        List<String> shown = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in getShownDialogs, so only those still showing are counted.
            if (dialog.isShowing()) {
                shown.addAll(texts(dialog.getWindow().getDecorView()));
            }
        }
        return shown;
    }

    @Test
    public void openingATagShowsItsTasksAndLetsPartnersSetThem() {
        // as on a fresh install: the tip about exclusive tags not shown yet
        com.sylarix.common.store.PreferencesAccessor.get("").saveBoolean("showExclusiveTip", false);
        ExclusiveTaskActivity settings = openSettings();
        List<String> shown = texts(settings.getWindow().getDecorView());
        // The assertion message prints every text on the screen, so a failure shows what was
        // actually shown.
        assertTrue(shown.toString(), shown.containsAll(List.of("唱歌", "星座", "开启专属任务\"唱歌\"", "聊聊你的唱歌", "发一张和唱歌有关的照片")));
        // The tip dialog appears because its preference was saved as false just above.
        assertTrue(shownDialogTexts().contains("开启专属标签后，对方向您发布对应专属任务，认证完成后即可获得小花奖励"));
        // With no tag on yet, the partner sees exclusive tasks as closed (n).
        assertEquals("n", friendDoes("checkZsTask", "toUid", me.profile.getUserId()).get("open").getAsString());

        clickText(settings.getWindow().getDecorView(), "美食");
        waitFor(() -> texts(settings.getWindow().getDecorView()).contains("聊聊你的美食"));
        // Tapping a tag shows its tasks, and the switch then turns that tag on.
        settings.findViewById(R.id.tag_task_switch).performClick();
        waitFor(() -> myTags().equals(List.of("美食")));
        // Once the user's tags are exactly that one tag, the partner sees exclusive tasks as open
        // (y).
        assertEquals("y", friendDoes("checkZsTask", "toUid", me.profile.getUserId()).get("open").getAsString());
    }

    @Test
    public void turningTheLastTagOffClosesExclusiveTasks() {
        iChoose("唱歌");
        ExclusiveTaskActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.exclsv_task_tab_item_selected).getVisibility());
        // With a single tag on, the screen opens with that tag selected, and the switch turns it
        // off.
        settings.findViewById(R.id.tag_task_switch).performClick();
        waitFor(() -> myTags().isEmpty());
        // With the last tag off, the partner sees exclusive tasks as closed again.
        assertEquals("n", friendDoes("checkZsTask", "toUid", me.profile.getUserId()).get("open").getAsString());
    }

    @Test
    public void noMoreThanFiveTagsAreTaken() {
        // Five tags are chosen first, which fills the limit.
        iChoose("唱歌", "自拍", "美食", "旅行", "运动");
        ExclusiveTaskActivity settings = openSettings();
        clickText(settings.getWindow().getDecorView(), "读书");
        settings.findViewById(R.id.tag_task_switch).performClick();
        assertEquals("最多只允许选择5个标签", ShadowToast.getTextOfLatestToast());
        // The sixth tag is refused with a toast, and the server still holds the same five.
        assertEquals(List.of("唱歌", "自拍", "美食", "旅行", "运动"), myTags());
    }
}
