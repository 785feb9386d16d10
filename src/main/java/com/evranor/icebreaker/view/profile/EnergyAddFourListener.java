/*
 * Click handler that opens the feed_share page from the held Activity through FlowController, with
 * no extra data.
 */
package com.evranor.icebreaker.view.profile;

import android.app.Activity;
import android.view.View;

import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.view.base.ActivityType;

/**
 * 能量页"邀请好友": 打开分享邀请码页
 */
public class EnergyAddFourListener implements View.OnClickListener {
    /**
     * Activity given at construction and used as the launch origin on each click.
     */
    private Activity activity;

    public EnergyAddFourListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FlowController.launchPage(activity, ActivityType.feed_share, null);
    }
}
