/*
 * Shows the verification result screen, with layout and title fragment injected by
 * AndroidAnnotations. Once views are ready it wires the back button and posts
 * AuthStatusEvent(true), and when the screen finishes it opens the main tab page.
 */
package com.evranor.icebreaker.view.profile;

import android.view.View;
import android.view.Window;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.AuthStatusEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_profile_auth_result)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class AuthResultActivity extends BaseActivity {
	
	@FragmentById(R.id.auth_result_title_fragment)
	TextTitleFragment textTitleFragment;

	@AfterViews
	void init(){
		// 返回按钮
		textTitleFragment.getLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModelManager.getMemoryModel().addUserOpValue(16);
				finish();
			}
		});	
		
		// Posted each time views are set up, so a rebuild posts it again.
		EventBus.getDefault().post(new AuthStatusEvent(true));
	}

	/**
	 * However this screen closes, tab_main is opened next; a rebuild, as on rotation, opens nothing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing()) {
			FlowController.launchPage(AuthResultActivity.this,
					ActivityType.tab_main, null);
		}
		
	}
	
	
	@Override
	public ActivityType getType() {
		return ActivityType.auth_result;
	}

}
