/*
 * Shows a borderless, untitled dialog with a group QR-code image, a second icon loaded from a
 * fixed address, and two actions: one closes the dialog, the other saves the QR image. The image
 * path from UMengUtil.getWechatGroup() is both displayed and stored as the save button's tag, and
 * saveQRCodeListener reads it back from the clicked view.
 */
package com.evranor.icebreaker.view.profile;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

public class FreeAwardWechatFragment extends BaseDialogFragment {

    private ImageView wechatGroup;
    private TextView alreadyJoined;
    private TextView saveQRCode;
    //微信官方
    private ImageView offical_icon;

    /**
     * Reads the path from the clicked view's tag, so it relies on onCreateView having set that
     * tag; it saves the image first, then shows the copy-QR alert.
     */
    private View.OnClickListener saveQRCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String path = (String) v.getTag();
            ImageLoaderUtils.saveImage(getContext(), path);
            AlertManager.getInstance().createCopyWechatQRCode(getContext());
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window settings are applied to the dialog before the layout is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.fragment_freeaward_wechat_layout, container, false);

        wechatGroup = (ImageView) v.findViewById(R.id.wechat_group);
        // The width and height are read right after inflation, before this view has been laid out.
        ImageLoaderUtils.displayImageView(wechatGroup, UMengUtil.getWechatGroup(),
                wechatGroup.getWidth(), wechatGroup.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
        alreadyJoined = (TextView) v.findViewById(R.id.alreadyJoined);
        alreadyJoined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveQRCode = (TextView) v.findViewById(R.id.saveQRCode);
        // The tag carries the path to saveQRCodeListener, which is a shared listener and holds no
        // path of its own.
        saveQRCode.setTag(UMengUtil.getWechatGroup());
        saveQRCode.setOnClickListener(saveQRCodeListener);


        offical_icon = (ImageView) v.findViewById(R.id.offical_icon);
        ImageLoaderUtils.displayImageView(offical_icon, "http://image.app.example/liaoliao.jpg", UiUtil.dip2Pixel(60),UiUtil.dip2Pixel(60), 8, ImageLoaderUtils.ImageShape.boundedRectangle);

        return v;
    }

}
