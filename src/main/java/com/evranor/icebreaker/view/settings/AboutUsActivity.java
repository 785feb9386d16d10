/*
 * Shows the about screen: once the annotation-generated code has bound the layout views, it loads
 * the app icon from a fixed image address into a rounded rectangle and fills in the app's version
 * name from the app manager.
 */
package com.evranor.icebreaker.view.settings;

import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.util.AppManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们
 */
@EActivity(R.layout.activity_setting_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewById(R.id.app_icon)
    ImageView appIcon;

    @ViewById(R.id.app_version)
    TextView appVersion;

    @Override
    public ActivityType getType() {
        return ActivityType.about_us;
    }

    @AfterViews
    void init() {
        // The icon is requested at 140 dp in each direction, converted to device pixels, with 15
        // passed along with the bounded-rectangle shape.
        ImageLoaderUtils.displayImageView(appIcon, "http://image.app-cdn.example/app_icon.jpg", UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140)
                , 15, ImageLoaderUtils.ImageShape.boundedRectangle);
        appVersion.setText(AppManager.getInstance().getVersionName());
    }
}
