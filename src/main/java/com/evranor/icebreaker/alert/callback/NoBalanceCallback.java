/*
 * Maps alert list clicks to page launches. The first item opens the diamond page and the second
 * opens the free-award page, both with no parameters; any other id does nothing.
 */
package com.evranor.icebreaker.alert.callback;

import android.content.Context;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.view.base.ActivityType;

public class NoBalanceCallback extends AbstractCallback{
    public NoBalanceCallback(Context context) {
        super(context);
    }

    @Override
    public void onAlertClick(int which) {
        switch (which) {
            case R.id.alert_list_1:
                FlowController.launchPage(context, ActivityType.diamond, null);
                break;
            case R.id.alert_list_2:
                FlowController.launchPage(context, ActivityType.free_award, null);
                break;
        }
    }
}
