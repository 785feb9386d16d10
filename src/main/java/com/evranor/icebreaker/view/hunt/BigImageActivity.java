/*
 * Shows one image full screen: the URL comes from the BigImageParam passed to the activity, a
 * progress spinner stays visible until the image loader reports completion, and tapping the image
 * closes the activity.
 */
package com.evranor.icebreaker.view.hunt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.BigImageParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.util.ImageLoaderUtils;

public class BigImageActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img;
	private String url;
	private BigImageParam param;
	private ProgressBar pro_load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo);
		img = (ImageView) findViewById(R.id.large_image);
		pro_load = (ProgressBar) findViewById(R.id.pro_load);
		param = this.getParam(BigImageParam.class);
		url = param.imgUrl;
		pro_load.setVisibility(View.VISIBLE);
		// The listener puts the loaded bitmap into the view itself and hides the spinner, and only
		// completion is handled here.
		ImageLoaderUtils.loadImageBitmap(url, 0, 0, 0, null, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				img.setImageBitmap(loadedImage);
				pro_load.setVisibility(View.GONE);
			}
		});
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setOnClickListener(this);
	}

	@Override
	public ActivityType getType() {
		return ActivityType.image;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Any tap on the image finishes the activity, since the click listener is set only on
		// large_image.
		case R.id.large_image:
			finish();
			break;
		default:
			break;
		}
	};
}
