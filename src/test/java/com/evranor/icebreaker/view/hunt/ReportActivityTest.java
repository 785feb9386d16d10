/*
 * Exercises the report screen for a target user. A reason is picked in the expandable list, and a
 * screenshot is attached through the menu fragment and a faked photo-pick result. The commit
 * button then sends the report, which lastReport reads back from the server state. With no reason
 * selected, the commit only shows a toast, and the number of reports stays the same. shots reads
 * the screen's private pics list by reflection so a test can wait for attached shots, and menu
 * finds the screen's MenuItemFragment.
 */
package com.evranor.icebreaker.view.hunt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.profile.OkHttpPlatformShadow;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.flow.ReportParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric applies shadows only to instrumented classes, so okhttp3.internal is instrumented
 * for OkHttpPlatformShadow to take effect.
 */
@Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal")
public class ReportActivityTest extends Hunters {

    /**
     * Lays out the reason list before returning, so its rows can be found and clicked.
     */
    private static ReportActivity report(JsonObject whom) {
        ReportParam param = new ReportParam();
        param.toUserId = (int) id(whom);
        ReportActivity report = open(ActivityType.report, param);
        laidOut(report.findViewById(R.id.exp_list_view_report));
        return report;
    }

    /**
     * Returns the last report recorded on the server, or null when there is none.
     */
    private static JsonObject lastReport() {
        List<JsonObject> reports = Peek.reports(server.state());
        return reports.isEmpty() ? null : reports.get(reports.size() - 1);
    }

    @Test
    public void aReasonWithAScreenshotIsSentAndTheScreenCloses() throws Exception {
        me("阿冰", "M");
        JsonObject her = user("小雪", "F");
        ReportActivity report = report(her);
        ExpandableListView list = report.findViewById(R.id.exp_list_view_report);
        assertTrue(texts(list).containsAll(List.of("色情低俗", "广告骚扰", "上传证明截屏")));
        // Clicking the group row expands it; the list is laid out again so the "其他" child row
        // exists, and clicking it selects the one reason the server should receive.
        rowWith(list, "广告骚扰").performClick();
        rowWith(laidOut(list), "其他").performClick();

        // The upload row is looked up, then the last laid-out child is clicked, which opens the
        // menu that the wait below expects.
        rowWith(list, "上传证明截屏");
        list.getChildAt(list.getChildCount() - 1).performClick();
        waitFor(() -> menu(report) != null);
        // Menu item 1 starts a photo pick for a result; its intent carries a PickPhotoParam as
        // JSON, stored under the class name.
        menu(report).clickItem(1);
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        File shot = File.createTempFile("shot", ".png");
        // A temporary file holding three bytes serves as the picked screenshot.
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        PickPhotoParam picked = new Gson().fromJson(pick.getStringExtra(PickPhotoParam.class.getName()), PickPhotoParam.class);
        picked.setImageUri(shot.getPath());
        picked.setImageName("report-shot-1.png");
        // The result returns the same PickPhotoParam JSON, now holding the file path and the name
        // that must later appear in the report's pics.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(PickPhotoParam.class.getName(), new Gson().toJson(picked)));
        // the screen sends the shots whose upload it has been told of
        waitFor(() -> !shots(report).isEmpty());

        report.findViewById(R.id.btn_report_commit).performClick();
        waitFor(report::isFinishing);
        assertEquals("已将您的举报发送给了撩聊小秘书", ShadowToast.getTextOfLatestToast());
        JsonObject sent = lastReport();
        assertEquals(id(her), sent.get("toUid").getAsLong());
        // reasons and pics are compared as JSON text, so both order and exact strings matter.
        assertEquals("[\"其他\"]", sent.get("reasons").toString());
        assertEquals("[\"report-shot-1.png\"]", sent.get("pics").toString());
    }

    @Test
    public void withoutAReasonNothingIsSent() {
        me("阿冰", "M");
        ReportActivity report = report(user("小雪", "F"));
        ExpandableListView list = report.findViewById(R.id.exp_list_view_report);
        rowWith(list, "色情低俗").performClick();
        // Clicking the same group row twice only expands and then collapses it, so no reason is
        // selected and the commit is refused.
        rowWith(laidOut(list), "色情低俗").performClick();
        int before = Peek.reports(server.state()).size();
        report.findViewById(R.id.btn_report_commit).performClick();
        assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        // The count taken before the commit must be unchanged, which shows no report reached the
        // server.
        assertEquals(before, Peek.reports(server.state()).size());
    }

    /**
     * Reads the private pics field by reflection; if the field is missing or unreadable, the test
     * fails with an AssertionError.
     */
    private static List<?> shots(ReportActivity report) {
        try {
            java.lang.reflect.Field pics = ReportActivity.class.getDeclaredField("pics");
            pics.setAccessible(true);
            return (List<?>) pics.get(report);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first MenuItemFragment attached to the screen, or null before the menu has been
     * shown.
     */
    private static MenuItemFragment menu(ReportActivity report) {
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (f instanceof MenuItemFragment) {
                return (MenuItemFragment) f;
            }
        }
        return null;
    }
}
