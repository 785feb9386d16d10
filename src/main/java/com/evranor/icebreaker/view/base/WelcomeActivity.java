/*
 * Chooses the first screen at launch from the saved session: a missing session or empty access
 * token goes straight to the index page, otherwise the own profile is fetched. A fetched profile
 * is stored in the memory model, the chat login is started with its openId and imPassword, the
 * chat list sync is started and the activity finishes; every other path goes through goIndex.
 */
package com.evranor.icebreaker.view.base;

import android.os.Bundle;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.SessionData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.sylarix.common.util.StringUtil;

/**
 * 启动页. 有保存的登录会话时取回自己的资料, 重新登录云信后进入首页(资料不完整时进完善资料页);
 * 没有会话, 会话失效或取不到资料时进入登录选择页.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        SessionData session = ModelManager.getGlobalModel().getSessionData();
        if (session == null || StringUtil.isEmpty(session.accessToken)) {
            goIndex();
            return;
        }

        final QueryProfileAction profileAction = new QueryProfileAction(null);
        // 没有网络时同样进登录选择页, 会话保留
        profileAction.setCallback(new BaseAction.ErrorCallback() {
            @Override
            public void onError(Throwable t) {
                goIndex();
            }
        });
        profileAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                UserProfileData profile = action.isSuccess() ? profileAction.getData(UserProfileData.class) : null;
                if (profile == null) {
                    // 取不到资料时进登录选择页. 会话失效由 BaseAction 清掉; 服务端出错时会话保留, 下次启动再试
                    goIndex();
                    return;
                }
                ModelManager.getMemoryModel().setUserProfile(profile);
                // 和登录时一样: 有昵称才算注册完成
                boolean isRegistered = !StringUtil.isEmpty(profile.getNickName());
                YWLogin.ywLogin(WelcomeActivity.this, String.valueOf(profile.openId), profile.imPassword,
                        isRegistered, null);
                ChatModel.getInstance().synchChatListFromServer("login", true);
                // Only this activity finishes here; this method launches no next screen itself.
                finish();
            }
        }).enquene(this);
    }

    /**
     * Opens the index page and closes the splash, so Back from the index page does not return to
     * it.
     */
    private void goIndex() {
        FlowController.launchPage(this, ActivityType.index, null);
        finish();
    }

    @Override
    protected boolean showTopNotify() {
        return false;
    }

    @Override
    public ActivityType getType() {
        return ActivityType.welcome;
    }
}
