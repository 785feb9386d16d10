/*
 * Converts the older navigation calls into FlowParam arguments and hands them to FlowController.
 * launch first checks that ActivitiesManager has an activity class for the type and that the
 * context is non-null. When either check fails, it only logs a warning and reports that nothing
 * was opened.
 */
package com.evranor.icebreaker.navigation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.evranor.icebreaker.alert.data.StartActivityForListBean;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.GameFlowParam;
import com.evranor.icebreaker.flow.MoreFriendParam;
import com.evranor.icebreaker.view.base.ActivitiesManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.flow.FlowParam;

/**
 * 旧的页面跳转入口，转交给 FlowController。没有对应页面的类型不跳转。
 */
public class ActivityNavigator {

    private static final String TAG = ActivityNavigator.class.getSimpleName();

    /**
     * 好友列表的会话类型（与首页好友列表相同）
     */
    private static final String FRIENDS_LIST_TYPE = "-1";

    public static void open(Context context, ActivityType type, TaskFulfilParams params) {
        launch(context, type, params == null ? null : params.toFulfilTaskParam());
    }

    /**
     * @param finish 跳转后是否关闭当前页
     */
    public static void open(Context context, ActivityType type, StartActivityForListBean bean, boolean finish) {
        // Records whether a page was actually started, so the current page is finished only after
        // a successful launch.
        boolean launched;
        // friends_list ignores the bean and always opens with MoreFriendParam("-1"). If that type
        // has no screen, nothing opens and finish is skipped.
        if (type == ActivityType.friends_list) {
            launched = launch(context, type, new MoreFriendParam(FRIENDS_LIST_TYPE));
        } else if (bean != null && hasScreen(type)) {
            FlowController.launchPageByString(context, type, StartActivityForListBean.class.getName(),
                    new Gson().toJson(bean));
            launched = true;
        } else {
            launched = launch(context, type, null);
        }
        // finish applies only when context is an Activity; with any other context the new page
        // opens but nothing is closed.
        if (launched && finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void navigate(Context context, ActivityType type, WebGameParams params) {
        GameFlowParam param = null;
        // Only url is copied into GameFlowParam; a null params launches with a null param.
        if (params != null) {
            param = new GameFlowParam();
            param.gameUrl = params.url;
        }
        launch(context, type, param);
    }

    /**
     * Returns whether a page was started, which open(..., finish) uses to decide whether to close
     * the current page.
     */
    private static boolean launch(Context context, ActivityType type, FlowParam param) {
        if (context == null || !hasScreen(type)) {
            Log.w(TAG, "no screen for " + type);
            return false;
        }
        FlowController.launchPage(context, type, param);
        return true;
    }

    /**
     * A null type counts as having no screen.
     */
    private static boolean hasScreen(ActivityType type) {
        return type != null && ActivitiesManager.getActivityClass(type) != null;
    }
}
