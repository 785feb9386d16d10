/*
 * Debug screen whose single view, bound by AndroidAnnotations, sends a login request with a fixed
 * phone number and password when tapped. The response callback and the Observer hook are both
 * empty, so nothing is done with the result.
 */
package com.evranor.icebreaker.view.test;

import android.view.Window;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.user.LoginAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_test)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class TestActivity extends BaseActivity implements Observer{
	@Click(R.id.text)
	void test(){
		testLogin();
	}
	void testLogin(){
		// setCallback returns the action, so the call chains straight into enquene with this
		// activity passed in.
		LoginAction action = new LoginAction("13800000000", "PASSWORD_PLACEHOLDER");
		action.setCallback(new BaseAction.Callback() {
			
			@Override
			public void onReturn(BaseAction action) {
				
			}
		}).enquene(this);
	}
	
	@Override
	public ActivityType getType() {
		return ActivityType.test;
	}
	@Override
	public void update(Observable observable, Object data) {
	}
}
