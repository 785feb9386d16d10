/*
 * Entry screen offering a phone login button and three third-party login buttons. init locks the
 * screen to portrait, calls ActivitiesManager.finishAllActivity with this screen, and prepares the
 * ThirdPartyLogin helper and ShareSDK. The phone button opens the login page. The weibo, wechat
 * and qq buttons pass their LoginType to tpl, and wechat is first checked for installation.
 */
package com.evranor.icebreaker.view.login;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.login.LoginType;
import com.evranor.icebreaker.login.OnLoginListener;
import com.evranor.icebreaker.login.ThirdPartyLogin;
import com.evranor.icebreaker.login.UserInfo;
import com.evranor.icebreaker.util.CheckInstallUtil;
import com.evranor.icebreaker.view.base.ActivitiesManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 启屏欢迎界面.
 *
 */

@EActivity(R.layout.activity_index)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class IndexActivity extends BaseActivity {

    @ViewById(R.id.login_btn)
    Button loginBtn;

    private ThirdPartyLogin tpl;

    @AfterViews
    void init(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivitiesManager.finishAllActivity(this);

        tpl = new ThirdPartyLogin();
        // Both callbacks return true without reading their arguments, so no sign-in or sign-up
        // data is handled on this screen.
        tpl.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onSignin(String platform, HashMap<String, Object> res) {
                return true;
            }

            @Override
            public boolean onSignUp(UserInfo info) {
                return true;
            }
        });
        // tpl is created and initialised here because the weibo, wechat and qq handlers call
        // tpl.login on it directly.
        tpl.initSDK(this);

        ShareSDK.initSDK(this);
    }

    @Click(R.id.login_btn)
    void loginBtnClick(View sendView){
        FlowController.launchPage(this, ActivityType.login, null);
    }

    @Click(R.id.weibo)
    void weiboClick(View sendView){
        tpl.login(LoginType.weibo);
    }

    @Click(R.id.wechat)
    void wechatClick(View sendView){
        final boolean installedWechat = CheckInstallUtil.isWeixinAvilible(this);
        // When the check fails, only a one-button dialog appears and no login starts.
        if(!installedWechat){
            AlertManager.getInstance().createNormal(this, null,
                    "您还没有安装微信哦", "知道了", null);
        } else {
            tpl.login(LoginType.wechat);
        }
    }

    @Click(R.id.qq)
    void qqClick(View sendView){
        tpl.login(LoginType.qq);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.index;
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }
}
