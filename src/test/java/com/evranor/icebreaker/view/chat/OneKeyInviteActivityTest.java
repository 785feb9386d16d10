/*
 * Checks the one-key invite screen that a new man sees. The grid shows every woman on the test
 * server, and inviting them starts TabMainActivity with a toast and one conversation per woman.
 * Skip invites nobody, a refused invite keeps the user on the page with the server's memo, and an
 * avatar clicked out of the grid is not invited. conversations counts the result through the
 * server's synchCsListNew call, so the checks rest on what the server stored, not on the screen.
 */
package com.evranor.icebreaker.view.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.LoginData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.home.TabMainActivity;
import com.evranor.icebreaker.view.login.Starters;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OneKeyInviteActivityTest extends Starters {

    /**
     * Counts every woman made through woman in this class. It is static and never reset, because
     * the server keeps the users of earlier tests and the grid shows them too.
     */
    private static int women = 0;

    private static void woman(String nickName) {
        user(nickName, "F");
        women++;
    }

    private static int conversations(LoginData me) {
        return calls(me.session.accessToken, "synchCsListNew").getAsJsonArray("list").size();
    }

    private static RecyclerView grid(OneKeyInviteActivity invite) {
        return (RecyclerView) invite.findViewById(R.id.recyclerView_one_key_invite);
    }

    @Test
    public void aNewManSeesTheRecommendedWomenAndInvitesThemAllAtOnce() {
        woman("小雪");
        woman("小美");
        user("大山", "M");
        // The man signs in after the users exist, so the grid loaded on open already includes
        // them.
        LoginData me = signIn(mobile(), "阿冰", "M");
        OneKeyInviteActivity invite = open(ActivityType.one_key_invite, null);
        // the women of the stand-in (those of the other tests too), not the man
        waitFor(() -> grid(invite).getAdapter().getItemCount() == women);

        invite.findViewById(R.id.btn_one_key_invite).performClick();
        assertEquals(TabMainActivity.class.getName(), screen(started(invite)));
        assertEquals("已为您邀请了女生,请稍等几分钟,先到处看看吧~", toast());
        assertEquals(women, conversations(me));
    }

    @Test
    public void skipGoesToTheMainTabsWithoutInvitingAnyone() {
        woman("小兰");
        LoginData me = signIn(mobile(), "阿福", "M");
        OneKeyInviteActivity invite = open(ActivityType.one_key_invite, null);
        waitFor(() -> grid(invite).getAdapter().getItemCount() > 0);
        invite.findViewById(R.id.right).performClick();
        assertEquals(TabMainActivity.class.getName(), screen(started(invite)));
        assertEquals(0, conversations(me));
    }

    @Test
    public void aRefusedInviteShowsTheMemoAndKeepsTheUserOnThePage() {
        // newcomer gives a user whose invite the server refuses with the memo checked below, so no
        // conversation is made.
        LoginData me = newcomer();
        OneKeyInviteActivity invite = open(ActivityType.one_key_invite, null);
        invite.findViewById(R.id.btn_one_key_invite).performClick();
        waitFor(() -> "请先完善资料".equals(toast()));
        assertNull(shadowOf(invite).getNextStartedActivity());
        assertEquals(0, conversations(me));
    }

    @Test
    public void anAvatarTakenOutOfTheSelectionIsNotInvited() {
        woman("小芳");
        woman("小琴");
        LoginData me = signIn(mobile(), "阿强", "M");
        OneKeyInviteActivity invite = open(ActivityType.one_key_invite, null);
        waitFor(() -> grid(invite).getAdapter().getItemCount() == women);
        // Without a window the RecyclerView creates no view holders, so it is laid out at a fixed
        // size before position 0 is looked up.
        grid(invite).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid(invite).layout(0, 0, 1080, 5000);

        // Clicking the first avatar takes it out of the selection, so the invite sends one
        // conversation fewer, women - 1.
        grid(invite).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_one_key_invite).performClick();
        invite.findViewById(R.id.btn_one_key_invite).performClick();
        assertEquals(TabMainActivity.class.getName(), screen(started(invite)));
        assertEquals(women - 1, conversations(me));
    }
}
