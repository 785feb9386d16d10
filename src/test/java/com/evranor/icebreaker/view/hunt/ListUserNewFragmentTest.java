/*
 * Hosts the home feed fragment in a bare activity and drives it against the test server. The feed
 * helper waits for items and lays the list out so its rows exist. The dialog helper waits for a
 * dialog fragment with a view, searching nested fragment managers. Tests check the pins and
 * section rows, and the rewarded-chat dialog and the conversation it creates. They also cover the
 * sex filter reload, the photo wall's image preview, and the online pin and search icon.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.chat.SingleChatActivity_;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import server.Peek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home feed (a tab of the main screen), here in a plain fragment activity. */
public class ListUserNewFragmentTest extends Hunters {

    private static FragmentActivity feed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ListUserNewFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.mRecycleView);
        // Waits until the feed's adapter holds any item, then lays the list out so the rows exist
        // as views.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        shown(host);
        return host;
    }

    private static void shown(FragmentActivity host) {
        View list = host.findViewById(R.id.mRecycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A tall layout lets every row be laid out, so rowWith and texts can see them.
        list.layout(0, 0, 1080, 20000);
    }

    private static <T extends Fragment> T dialog(FragmentActivity host, Class<T> type) {
        waitFor(() -> find(host.getSupportFragmentManager(), type) != null);
        return find(host.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // A null fragment list is treated as empty.
        for (Fragment f : manager.getFragments() == null ? List.<Fragment>of() : manager.getFragments()) {
            // A fragment counts only once its view exists, so a dialog that is not yet shown is
            // skipped and the wait goes on.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            // Searches each fragment's child manager, depth first, and returns the first match.
            if (f != null && find(f.getChildFragmentManager(), type) != null) {
                return find(f.getChildFragmentManager(), type);
            }
        }
        return null;
    }

    @Test
    public void theFeedShowsPinsAndUsersOfTheOtherSexAndRewardedChatOpensOne() {
        JsonObject her = user("小雪", "F");
        user("大山", "M");
        LoginData me = me("阿冰", "M");
        FragmentActivity host = feed();
        RecyclerView list = host.findViewById(R.id.mRecycleView);
        List<String> shown = texts(list);
        // The pins and the "新人推荐" section show, and for a male user only the woman is listed.
        assertTrue(shown.containsAll(List.of("有奖\"撩\"", "在线\"撩\"", "新人推荐", "小雪")));
        assertFalse(shown.contains("大山"));

        rowWith(list, "有奖\"撩\"").findViewById(R.id.pin_layout).performClick();
        CarryNewFragment carry = dialog(host, CarryNewFragment.class);
        // The dialog names the new user, 小雪, in its reward text.
        assertTrue(texts(carry.getView()).contains("与小雪成为好友,即可获得系统所奖励的小花"));
        carry.getView().findViewById(R.id.btn_carry_new_confirm).performClick();
        Intent chat = started(host);
        assertEquals(SingleChatActivity_.class.getName(), screen(chat));
        // The confirm made a conversation on the server; the chat intent carries its cid, with ct
        // "dai_new" and friendType "1".
        JsonObject c = Peek.between(server.state(), me.profile.getUserId(), id(her));
        assertEquals(c.get("cid").getAsString(), param(chat, ChatParam.class).getConversationId());
        assertEquals("dai_new", c.get("ct").getAsString());
        assertEquals("1", c.get("friendType").getAsString());
    }

    @Test
    public void theSexFilterReloadsTheFeedWithTheChosenSex() {
        user("小雨", "F");
        user("大海", "M");
        me("阿冰", "M");
        FragmentActivity host = feed();
        RecyclerView list = host.findViewById(R.id.mRecycleView);
        assertTrue(texts(list).contains("小雨"));
        host.findViewById(R.id.ll_sex_select).performClick();
        FiltrateDialogFragment filter = dialog(host, FiltrateDialogFragment.class);
        // Switches the filter to men and commits, so the feed reloads.
        filter.getView().findViewById(R.id.switch_man_tv).performClick();
        filter.getView().findViewById(R.id.filtrate_commit_tv).performClick();
        // Lays the list out again on each poll until the man shows; the woman must then be gone.
        waitFor(() -> {
            shown(host);
            return texts(list).contains("大海");
        });
        assertFalse(texts(list).contains("小雨"));
    }

    @Test
    public void aPhotoTappedUnderTheFeedsMorePhotosOpensBig() {
        String url = server.baseUrl() + "/files/wall.png";
        // The woman's photo is added before me signs in and the feed opens.
        HomeMoreListActivityTest.addPicture(user("小月", "F"), url);
        me("阿冰", "M");
        FragmentActivity host = feed();
        // The more link of the "精选照片" row opens the picture wall, and the next line takes that
        // wall screen.
        rowWith(host.findViewById(R.id.mRecycleView), "精选照片").findViewById(R.id.list_more).performClick();
        HomeMoreListActivity wall = next(host);
        rowWith(HomeMoreListActivityTest.rows(wall), "小月").findViewById(R.id.handpick_image).performClick();
        Intent big = started(wall);
        assertEquals(ImagePreviewActivity.class.getName(), screen(big));
        // The preview gets exactly one URL, the one the picture was added with.
        assertEquals(List.of(url), List.of(big.getStringArrayExtra("extra_image_urls")));
    }

    @Test
    public void theOnlinePinOpensTheWaitListAndTheSearchIconTheSearch() {
        me("阿冰", "M");
        FragmentActivity host = feed();
        // The online pin starts TickleActivity, and the search icon starts SearchUserActivity.
        rowWith((ViewGroup) host.findViewById(R.id.mRecycleView), "在线\"撩\"").findViewById(R.id.pin_layout).performClick();
        assertEquals(TickleActivity.class.getName(), screen(started(host)));
        host.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchUserActivity.class.getName(), screen(started(host)));
    }
}
