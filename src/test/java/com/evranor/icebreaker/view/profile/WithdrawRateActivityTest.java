/*
 * Checks paging in the withdraw-rate history. Twenty-five score entries are seeded, more than one
 * page holds, and each poll scrolls the list to its end to fetch the next page. The test ends with
 * every entry listed and the load-more footer hidden.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evranor.icebreaker.AppTest;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;

import org.junit.Test;

import server.WalletBook;

import static com.evranor.icebreaker.WalletViews.find;
import static com.evranor.icebreaker.WalletViews.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class WithdrawRateActivityTest extends AppTest {

    /** A history longer than a page shows its next page at the end of the list, and then the footer goes. */
    @Test
    public void theHistoryPastTheFirstPageLoadsAtTheEndOfTheList() {
        signIn("13960000001", "比例", "F");
        for (int i = 1; i <= 25; i++) {
            // Each entry gets a distinct reason and an amount from 1 to 25.
            WalletBook.score(server, "13960000001", "原因" + i, i);
        }
        Activity rate = open(ActivityType.withdraw_rate, null);
        ListView list = rate.findViewById(R.id.list_view_withdraw_rate);
        waitFor(() -> {
            // Selecting the last item scrolls to the end of the list, which brings on the next
            // page's load.
            list.setSelection(list.getCount() - 1);
            // The count expected is 25 + 2, the 25 entries plus two items the list adds besides
            // them. The first-seeded entry is expected only once the next page has loaded.
            return list.getCount() == 25 + 2 && find(root(rate), "原因1") != null;
        });
        assertNotNull(find(root(rate), "原因1"));
        assertEquals(25 + 2, list.getCount());
        assertEquals(View.GONE, rate.findViewById(R.id.listview_footer_view).getVisibility());
    }
}
