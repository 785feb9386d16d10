/*
 * Displays the current user's invite code and opens the ShareSDK one-key share panel with a
 * message that embeds it. onCreate initialises ShareSDK before inflating the layout. init then
 * reads the profile from the in-memory model, which must already hold it because inviteCode is
 * read without a null check. The click handler rebuilds the share content from that same profile
 * each time.
 */
package com.evranor.icebreaker.view.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.component.TextTitleFragment;

/**
 * 分享邀请码
 */

public class FeedShareActivity extends ProfileBaseActivity implements View.OnClickListener{

    TextTitleFragment fragment;
    UserProfileData profile;
    private TextView shareCode;
    private TextView shareByThirdpart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化ShareSDK
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_profile_feed_share);
        init();
    }

    private void init(){
        shareCode = (TextView) findViewById(R.id.tv_my_share_code);
        shareByThirdpart = (TextView) findViewById(R.id.tv_inviet_by_thirdpart);
        // The title bar is a fragment declared in the layout, so it can be found only after
        // setContentView.
        fragment = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.share_code_title_fragment);
        fragment.setTitleLabel("分享邀请码");
        shareByThirdpart.setOnClickListener(this);
        // Kept in a field so onClick reuses the same profile object when it builds the share text.
        profile = ModelManager.getMemoryModel().getUserProfile();
        shareCode.setText(profile.inviteCode);
    }

    @Override
    public ActivityType getType() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the third-party share label is registered with this listener; any other id falls
        // through to default.
        switch (v.getId()){
            case R.id.tv_inviet_by_thirdpart:
                // The user's invite code is placed inside the text that is passed on to other
                // apps.
                String content = "下载撩聊App，并使用我给你的邀请码："+profile.inviteCode+"，即可获得10钻石奖励哦！";
                OnekeyShare oks = new OnekeyShare();
                // title标题
                oks.setTitle("墙裂推荐一款超级好玩的App『撩聊』");
                // text是分享文本
                oks.setText(content);
                // titleUrl标题的网络链接
                oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker");
                //分享网络图片
                oks.setImageUrl("http://image.sample-cdn.example/promo.jpg?imageView2/0/w/40/h/40");
                // 分享链接
                oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker");
                // 启动分享GUI
                oks.show(this);
                break;
            default:
                break;
        }
    }
}
