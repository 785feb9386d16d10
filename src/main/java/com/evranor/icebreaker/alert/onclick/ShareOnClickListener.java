/*
 * Handles a SweetAlertDialog button press by dismissing the dialog with its animation, then
 * passing the share type given at construction to share() on a newly created ShareActivity.
 */
package com.evranor.icebreaker.alert.onclick;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.login.ShareActivity;

/**
 * 告诉别人去分享
 */
public class ShareOnClickListener implements OnSweetClickListener{

    private String shareType;
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        ShareActivity activity = new ShareActivity();
        activity.share(shareType);
    }

    public ShareOnClickListener(String shareType){
        this.shareType = shareType;
    }
}
