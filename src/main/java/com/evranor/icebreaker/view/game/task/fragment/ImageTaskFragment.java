/*
 * Shows one image task: a description, a reference icon and an upload slot. The cached root view
 * means initView runs only once. Image paths that are not already http or https get the download
 * base put in front. setUploadImageBg hides the add button and shows the uploaded picture in its
 * place.
 */
package com.evranor.icebreaker.view.game.task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.util.QiniuUpload;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;

public class ImageTaskFragment extends TaskFragment {

    private View content;
    private TextView taskDesc;
    private ImageView addImage;
    private ImageView taskImage;
    private ImageView icon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(content == null){
            content = inflater.inflate(R.layout.fragment_task_fulfil_image, null);
            initView(content);
        }
        return content;
    }

    private void initView(View content) {
        taskDesc = (TextView) content.findViewById(R.id.fulfil_image_task_desc);
        addImage = (ImageView) content.findViewById(R.id.fulfil_task_upload_image);
        taskImage = (ImageView) content.findViewById(R.id.fulfil_task_image);
        icon = (ImageView) content.findViewById(R.id.fulfil_task_image_icon);
    }

    /**
     * Exposes the add button so the host can attach the pick-image action.
     */
    public ImageView getAddImage() {
        return addImage;
    }

    public void setBgLayout(String bgUrl) {
        // The prefix is added only to a non-empty path that does not start with "http", which also
        // leaves "https" URLs alone. For example, "x.jpg" becomes the base plus "x.jpg".
        if (!StringUtil.isEmpty(bgUrl) && !bgUrl.startsWith("http")) {
            bgUrl = QiniuUpload.getDownloadUrl("http://image.cdn.example/") + bgUrl;
        }
        ImageLoaderUtils.displayImageView(icon, bgUrl, icon.getWidth(),
                icon.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
        openBigPic(icon, bgUrl);
    }

    public void setUploadImageBg(String bgUrl) {
        if (!StringUtil.isEmpty(bgUrl) && !bgUrl.startsWith("http")) {
            bgUrl = QiniuUpload.getDownloadUrl("http://image.cdn.example/") + bgUrl;
        }
        // After an upload, the add button is hidden and the picture takes its slot, loaded at 240
        // by 300 dp.
        taskImage.setVisibility(View.VISIBLE);
        addImage.setVisibility(View.GONE);
        ImageLoaderUtils.displayImageView(taskImage, bgUrl, UiUtil.dip2Pixel(240), UiUtil.dip2Pixel(300), 0,
                ImageLoaderUtils.ImageShape.rectangle);
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc.setText(StringUtil.trim(taskDesc));
    }
}
