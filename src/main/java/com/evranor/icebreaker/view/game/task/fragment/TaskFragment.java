/*
 * Base fragment for task completion pages, with a helper that opens an image full size when
 * tapped.
 */
package com.evranor.icebreaker.view.game.task.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evranor.icebreaker.flow.BigImageParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;

/**
 * 完成任务页(文字, 图片, 语音)的基类.
 */
public class TaskFragment extends BaseFragment {

    /**
     * 点击图片打开大图; 地址为空时不响应点击.
     */
    protected void openBigPic(ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing the listener stops a recycled view from opening an image it no longer
            // shows.
            imageView.setOnClickListener(null);
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click launches the image page through FlowController with a BigImageParam
                // holding the address.
                BigImageParam param = new BigImageParam();
                param.imgUrl = url;
                FlowController.launchPage(getActivity(), ActivityType.image, param);
            }
        });
    }
}
