/*
 * Shows the count from TickleSisterSuccessParam and offers sharing to WeChat, WeChat Moments or
 * QQ, or closing the screen. onCreate sets the layout, initialises ShareSDK and then wires the
 * views, so the SDK is ready before any share tap. Each share button first checks that the target
 * app is installed and shows an alert instead if it is not. Otherwise it hands the same title,
 * image, link and text to ShareActivity, with a different platform key per button.
 */
package com.evranor.icebreaker.view.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.flow.TickleSisterSuccessParam;
import com.evranor.icebreaker.login.ShareActivity;
import com.evranor.icebreaker.util.CheckInstallUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;

public class TickleSisterSuccessActivity extends BaseActivity implements View.OnClickListener{
    private TextView tickleCntTv;
    private View shareMoment,shareWeChat,shareQQ;

    private View close;

    private final String TAG = TickleSisterSuccessActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickle_sister);
        ShareSDK.initSDK(this);
        initView();

    }
    private void initView(){
        // The param is dereferenced at once, so the launching page must supply it; its liaoMcnt is
        // shown as the count.
        TickleSisterSuccessParam param = getParam(TickleSisterSuccessParam.class);
        tickleCntTv = (TextView) findViewById(R.id.tv_tickle_count);
        tickleCntTv.setText(String.valueOf(param.liaoMcnt));

        shareMoment = findViewById(R.id.iv_tickle_share_moment);
        shareQQ = findViewById(R.id.iv_tickle_share_qq);
        shareWeChat = findViewById(R.id.iv_tickle_share_wechat);

        close = findViewById(R.id.layout_tickle_close);
        close.setOnClickListener(this);


        shareMoment.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareWeChat.setOnClickListener(this);
    }

    @Override
    public ActivityType getType(){
        return ActivityType.tickle_sister_success;
    }


    @Override
    public void onClick(View v){
        // The close area and the three share buttons route here; any other view id does nothing.
        switch (v.getId()) {
            case R.id.layout_tickle_close:{
                finish();
                break;
            }
            case  R.id.iv_tickle_share_wechat: {
                // Without WeChat a one-button alert is shown and the share is skipped.
                boolean installedWechat = CheckInstallUtil.isWeixinAvilible(this);
                if (!installedWechat) {
                    AlertManager.getInstance().createNormal(this, null, "您还没有安装微信哦", "知道了", null);
                    return;
                }
                ShareActivity.getInstance().activityShare("wechat", "厉害了我的哥!",
                        "http://image.cdn.example/liaoliao.jpg?imageView2/0/w/40/h/40",
                        "http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker", "玩撩聊,一起来撩妹纸", null, null);
                break;
            }
            case R.id.iv_tickle_share_moment:{
                // Moments uses the WeChat install check, since it is shared through WeChat.
                boolean installWechat = CheckInstallUtil.isWeixinAvilible(this);
                if (!installWechat) {
                    AlertManager.getInstance().createNormal(this, null, "您还没有安装微信哦", "知道了", null);
                    return;
                }
                // Differs from the WeChat case only in the platform key.
                ShareActivity.getInstance().activityShare("moments", "厉害了我的哥!",
                        "http://image.cdn.example/liaoliao.jpg?imageView2/0/w/40/h/40",
                        "http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker", "玩撩聊,一起来撩妹纸", null, null);
                break;
            }
             case R.id.iv_tickle_share_qq: {
                 // QQ has its own install check and alert text.
                 boolean installedQQ = CheckInstallUtil.isQQClientAvailable(this);
                 if (!installedQQ) {
                     AlertManager.getInstance().createNormal(this, null, "您还没有安装QQ哦", "知道了", null);
                     return;
                 }
                 ShareActivity.getInstance().activityShare("qq", "厉害了我的哥!",
                         "http://image.cdn.example/liaoliao.jpg?imageView2/0/w/40/h/40",
                         "http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker", "玩撩聊,一起来撩妹纸", null, null);
                 break;
             }

        }
    }
}
