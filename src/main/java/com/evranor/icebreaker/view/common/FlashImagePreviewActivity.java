/*
 * Shows a "flash" image described by a FlashImageParam that arrives as JSON in the intent. A
 * blurred version loads first under a cover. A long press hides the cover and loads the clear
 * version with rounded corners. In one branch of that load it also shows the timer and starts the
 * countdown. Releasing a touch on the image posts the param with the remaining whole seconds
 * converted to milliseconds, and the timer running out posts it with time 0. Either one then
 * closes the screen.
 */
package com.evranor.icebreaker.view.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlashImageParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.ImageUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

public class FlashImagePreviewActivity extends BaseActivity {
	private ImageView flash_image;
	private LinearLayout flash_image_cover_ll;
	private TextView timeTextView;
	/**
	 * Created in initView before anything can start it, and cancelled in onDestroy.
	 */
	private CountDownTimer downTime;
	private FlashImageParam param;
	View.OnLongClickListener imgLongClick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// Hides the cover and loads clearUrl, then rounds its corners with a 5dp radius.
			flash_image_cover_ll.setVisibility(View.GONE);
			ImageLoaderUtils.loadImageBitmap(
					param.clearUrl, 0, 0, 0,
					ImageLoaderUtils.ImageShape.boundedRectangle,
					new SimpleImageLoadingListener() {

						public void onLoadingComplete(
								String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							if (loadedImage != null) {
								loadedImage =ImageUtils.getRoundedCornerBitmap(
										loadedImage, UiUtil.dip2Pixel(5));
								// If the loader reports an ImageView target, the bitmap goes only
								// there. Otherwise it goes into flash_image, and the timer is
								// shown and started.
								if (view instanceof ImageView) {
									((ImageView) view)
											.setImageBitmap(loadedImage);
								} else {
									flash_image.setImageBitmap(loadedImage);
									flash_image_cover_ll.setVisibility(View.GONE);
									timeTextView.setVisibility(View.VISIBLE);
									downTime.start();
								}
							}
						}
					});
			return false;
		}
	};
	
	@Override
	public ActivityType getType() {
		return ActivityType.flash_image_preview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_flash_image);
		// The param is stored in the intent under the FlashImageParam class name as a JSON string.
		String jsonStr = getIntent().getStringExtra(FlashImageParam.class.getName());
    	param = new Gson().fromJson(jsonStr, FlashImageParam.class);
		initView();
	}

	private void initView() {
		flash_image_cover_ll = (LinearLayout) findViewById(R.id.chatting_content_flash_cover_ll);
		flash_image = (ImageView) findViewById(R.id.flash_iv);
		flash_image.setScaleType(ImageView.ScaleType.FIT_XY);
		flash_image.setOnLongClickListener(imgLongClick);
		flash_image.setOnTouchListener(touchListener);
		timeTextView = (TextView) findViewById(R.id.time_tv);
		// time is in milliseconds and is shown as whole seconds, so 5000 displays as "5".
		timeTextView.setText(String.valueOf(param.time / 1000));
		countDownTime(param.time);
		ImageLoaderUtils.loadImageBitmap(
				param.dimUrl, 0, 0, 0,
				ImageLoaderUtils.ImageShape.boundedRectangle,
				new SimpleImageLoadingListener() {

					public void onLoadingComplete(
							String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view,
								loadedImage);
						if (loadedImage != null) {
							loadedImage =ImageUtils.getRoundedCornerBitmap(
									loadedImage, UiUtil.dip2Pixel(5));
							if (view instanceof ImageView) {
								((ImageView) view)
										.setImageBitmap(loadedImage);
							} else {
								flash_image.setImageBitmap(loadedImage);
							}
						}
					}
				});
	}
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.flash_iv:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Converts the shown seconds back to milliseconds, so "3" posts 3000; any part
					// of a second already used is dropped.
					param.time = Integer.parseInt(timeTextView.getText().toString()) * 1000;
					EventBus.getDefault().post(param);
					FlashImagePreviewActivity.this.finish();
				}
				break;
			default:
				break;
			}
			// Returning false leaves the view's own handling running, so the long press can still
			// be detected.
			return false;
		}
	};
	
	private void countDownTime(int time) {
		// Ticks once per second. onTick shows floored seconds, so 4600 ms left displays as 4.
		downTime = new CountDownTimer(time, 1000L) {

			@Override
			public void onTick(long millisUntilFinished) {
				timeTextView.setText(String.valueOf(millisUntilFinished
						/ 1000L));
			}

			@Override
			public void onFinish() {
				// Posts time 0 to signal that the whole viewing time has been used up.
				param.time = 0;
				EventBus.getDefault().post(param);
				FlashImagePreviewActivity.this.finish();
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so onFinish cannot post or finish after this screen is gone.
		downTime.cancel();
	}
	
	
}
