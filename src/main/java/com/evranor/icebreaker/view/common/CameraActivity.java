/*
 * Records a short video while the shoot button is held down, then returns the file path and
 * duration to the caller. Releasing after a time count above 3 finishes with RESULT_OK; a shorter
 * press deletes the file and cancels. The recorder's own finish callback can also end recording
 * successfully when the count is below 10. Both paths set success and post message 1, and the
 * handler acts on it only while success is still true. Recorder or camera failures return
 * RESULT_CANCELED.
 */
package com.evranor.icebreaker.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.view.CustomedToast;

public class CameraActivity extends BaseActivity implements MovieRecorderView.CameraFailure,MovieRecorderView.StartFailedListener{

	private MovieRecorderView mRecorderView;
	private Button mShootBtn;
	/**
	 * Set to false by onSaveInstanceState and back to true by onResume. finishActivity returns a
	 * result only while it is true.
	 */
	private boolean isFinish = true;
	/**
	 * Makes sure the release path and the recorder's finish callback post the finish message only
	 * once between them.
	 */
	private boolean success=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_main);
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mShootBtn = (Button) findViewById(R.id.shoot_button);
		mRecorderView.setFailedListener(this);
		CustomedToast.info("请拍摄大于3秒,小于10秒");
		
		
		
		mShootBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mShootBtn.setBackgroundResource(R.drawable.bg_movie_add_shoot_select);
					mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
						@Override
						public void onRecordFinish() {
							if (!success) {
								// Only a count below 10 marks success here.
								if (mRecorderView.getTimeCount()>=10) {
								}else{
									success=true;
									handler.sendEmptyMessage(1);
								}
							}
						}
					});
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mShootBtn.setBackgroundResource(R.drawable.bg_movie_add_shoot);
					// For example, releasing at count 4 finishes with the video. Releasing at 3 or
					// less deletes the partial file, stops the recorder and cancels.
					if (mRecorderView.getTimeCount() > 3) {
						if (!success) {
							success=true;
							handler.sendEmptyMessage(1);
						}
					} else {
						success=false;
						if (mRecorderView.getmVecordFile()!=null) {
							mRecorderView.getmVecordFile().delete();
						}
						mRecorderView.stop();
						Toast.makeText(CameraActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
						setResult(RESULT_CANCELED);
						CameraActivity.this.finish();
					}
				}
				// Consuming every event, including ACTION_DOWN, is what lets ACTION_UP reach this
				// listener.
				return true;
			}
		});
		mRecorderView.setCameraFailureListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isFinish = true;
		// Deletes any file left from an earlier recording when the screen returns.
		if (mRecorderView!=null && mRecorderView.getmVecordFile()!=null) {
			mRecorderView.getmVecordFile().delete();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stops recording and resets both flags, so a pending finish message does nothing and no
		// result is returned.
		isFinish = false;
		success=false;
		mRecorderView.stop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public ActivityType getType() {
		return ActivityType.camera;
	}

	  private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Checks success again, because onSaveInstanceState may have cleared it after the
				// message was posted.
				if (success) {
					finishActivity();
				}
			}
	    };
	    
	 /**
	  * Stops the recorder and returns the path and duration as extras. success is cleared whether
	  * or not a result was sent.
	  */
	 private void finishActivity(){
			if (isFinish) {
				mRecorderView.stop();
				Intent intent = new Intent(); 
				String path = mRecorderView.getSavePath();
				int duration = mRecorderView.getTimeCount();
				intent.putExtra("path", path);
				intent.putExtra("duration", duration);
				setResult(RESULT_OK, intent);
				this.finish();  
			}
			success=false;
	    }

	@Override
	public void onStartMediaRecordFailed() {
		setResult(RESULT_CANCELED);
		CustomedToast.info("录制失败,请确保有需要权限");
		this.finish();
	}
	
	@Override
	public void startCameraFailure() {
		setResult(RESULT_CANCELED);
		this.finish();
	}
}
