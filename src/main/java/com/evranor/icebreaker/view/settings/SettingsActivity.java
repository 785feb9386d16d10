/*
 * Builds the app's settings screen from four row groups and an exit button, and wires each row to
 * its action: a version check, an app-store rating page, the guide, about and ban-rule pages, a
 * share sheet, copying the QQ exchange row's text, and a logout prompt. Rows are addressed by
 * their label text, so each description and listener is attached with the same string resource
 * that names the row. Moves to in-app screens go through FlowController with an ActivityType, and
 * the version check's result is extended by the showCheckResult override.
 */
package com.evranor.icebreaker.view.settings;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.CreateRuleTypeEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.util.AppManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.view.SimpleDescGroup;

import de.greenrobot.event.EventBus;

public class SettingsActivity extends BaseActivity{
	
	SimpleDescGroup group1;
	SimpleDescGroup group2;
	SimpleDescGroup group3;
	SimpleDescGroup group4;
	/**
	 * Runs the inherited update check; any exception it throws is caught and dropped, so a failing
	 * check leaves the screen unchanged.
	 */
	private View.OnClickListener updateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				checkUpDate();
			}catch(Exception e){
				
			}
		}
	};

	
	/**
	 * Opens this app's details page in an app-store app through a market URI built from the
	 * running package name.
	 */
	private View.OnClickListener gradeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Uri uri = Uri.parse("market://details?id="+getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// When no installed app handles the market scheme, startActivity throws
			// ActivityNotFoundException, which is caught so the tap does nothing.
			try{
				startActivity(intent);
			}catch(ActivityNotFoundException e){
				
			}
		}
	};
	
	private View.OnClickListener commonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FlowController.launchPage(SettingsActivity.this, ActivityType.common_set, null);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_settings);
		// ShareSDK is initialised here, before any row can be tapped, because the share row's
		// listener builds an OnekeyShare on it.
		ShareSDK.initSDK(this);
		group1 = (SimpleDescGroup)findViewById(R.id.settins_group_1);
		group2 = (SimpleDescGroup)findViewById(R.id.settins_group_2);
		group3 = (SimpleDescGroup)findViewById(R.id.settins_group_3);
		group4 = (SimpleDescGroup)findViewById(R.id.settins_group_4);
		// The version row's description is formatted with the current version name taken from
		// AppManager.
		group1.setDescByLabel(getString(R.string.setting_version_update),  getString(R.string.setting_version_update_desc,AppManager.getInstance().getVersionName()));
		group1.setOnClickListenerByLabel(getString(R.string.setting_version_update), updateClickListener);
		group1.setDescByLabel(getString(R.string.setting_grade),  getString(R.string.setting_grade_desc));
		group1.setOnClickListenerByLabel(getString(R.string.setting_grade), gradeListener);
		
		group2.setOnClickListenerByLabel(getString(R.string.setting_user_guide), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The event carrying 1 is posted before the rule page is launched, so subscribers
				// registered at this moment receive it first.
				CreateRuleTypeEvent event = new CreateRuleTypeEvent(1);
				EventBus.getDefault().post(event);
				FlowController.launchPage(SettingsActivity.this, ActivityType.game_rule, null);
			}
		});
		group2.setOnClickListenerByLabel(getString(R.string.setting_about), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FlowController.launchPage(SettingsActivity.this, ActivityType.about_us, null);
			}
		});
		
		group3.setDescByLabel(getString(R.string.setting_share_app), getString(R.string.setting_share_app_desc));
		group3.setOnClickListenerByLabel(getString(R.string.setting_share_app), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Title, text, link and a remote thumbnail are all set on a fresh OnekeyShare on
				// each tap; the title link and the page link point to the same store page.
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle("墙裂推荐一款超好玩的App");
				oks.setText("撩聊:超级好玩的陌生人社交应用");
				oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker");
				oks.setImageUrl("http://image.example-cdn.example/liaoliao.jpg?imageView2/0/w/40/h/40");
				oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker");
				// 启动分享GUI
				oks.show(SettingsActivity.this);
			}
		});
		group3.setDescByLabel(getString(R.string.setting_qq_exchange), getString(R.string.setting_qq_exchange_desc));
		group3.setOnClickListenerByLabel(getString(R.string.setting_qq_exchange), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row's description string is copied as plain text, labelled with the row
				// title, and the copy alert is then shown.
				ClipboardManager copy = (ClipboardManager) getSystemService(SettingsActivity.this.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(getString(R.string.setting_qq_exchange), getString(R.string.setting_qq_exchange_desc));
				copy.setPrimaryClip(clip);
				AlertManager.getInstance().crateCopyQQAlert(SettingsActivity.this);
			}
		});
		
		findViewById(R.id.exit_account).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping exit only opens a logout confirmation alert, whose message warns that no
				// messages arrive after exiting.
				AlertManager.getInstance().createLogoutAlert(SettingsActivity.this,null, "退出后将接受不到消息，确定退出吗?");
			}
		});
		
		group4.setOnClickListenerByLabel(getString(R.string.setting_ban_rule), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ban rules open in the in-app web page, with the URL and title passed through
				// a WebParam.
				WebParam param = new WebParam();
				param.setUrl("http://image.example-cdn.example/hd/fjgz.html");
				param.setTitle("封禁规则");
				FlowController.launchPage(SettingsActivity.this,ActivityType.web, param);
			}
		});
		
	}
	/**
	 * Keeps the base handling of the check result and adds an alert saying the app is already the
	 * latest version, with one dismiss button.
	 */
	@Override
	protected void showCheckResult(){
		super.showCheckResult();
		AlertManager.getInstance().createNormal(this, null, "已经是最新版本", "知道了", null);
	}
	@Override
	public ActivityType getType() {
		return ActivityType.settings;
	}

}
