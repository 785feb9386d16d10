/*
 * Handles clicks on an alert's list items. Only the first item does anything: it asks the server
 * for the current user's profile and, on success, stores the profile in the memory model. It then
 * opens the detail page showing that profile marked as the user's own. Other item ids are ignored.
 */
package com.evranor.icebreaker.alert.callback;

import android.content.Context;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;

public class CompleteInfoCallback extends AbstractCallback{

    public CompleteInfoCallback(Context context) {
        super(context);
    }

    @Override
    public void onAlertClick(int which) {
        switch (which) {
            case R.id.alert_list_1:
                // The callback reads the result from this final local rather than from its own
                // parameter, so the local must stay the object that gets enqueued.
                final QueryProfileAction queryProfileAction = new QueryProfileAction(null);
                queryProfileAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        // A failed query is silent: no page is launched and the cached profile is
                        // left unchanged.
                        if (action.isSuccess()) {
                            UserProfileData userProfileData =  queryProfileAction.getData(UserProfileData.class);
                            // The memory model already holds the fresh profile by the time the
                            // detail page opens.
                            ModelManager.getMemoryModel().setUserProfile(userProfileData);

                            //进入查看详情页面
                            ProfileDetailParam param = new ProfileDetailParam();
                            param.setData(userProfileData);
                            param.setIsSelf(true);

                            FlowController.launchPage(context, ActivityType.detail, param);
                        }
                    }
                }).enquene(null);

                break;
        }
    }
}
