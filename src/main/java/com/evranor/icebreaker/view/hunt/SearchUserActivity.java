/*
 * Looks up a user by numeric id and opens that user's profile page. init wires the id field's
 * keyboard search action and the search button to searchById. searchById validates the text, sends
 * QueryProfileAction and, on success, launches the detail page with the returned profile. A text
 * watcher switches the button background between empty and non-empty states, and a one-shot timer
 * raises the soft keyboard shortly after the page opens.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.math.NumberUtils;

public class SearchUserActivity extends BaseActivity{
	
	private LinearLayout searchSucceed; 
	private EditText sylarixId;
	private TextView search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_by_id);
		
		init();
	}
	
	private void init() {
		
		sylarixId = (EditText) findViewById(R.id.ed_sylarix_id);
		searchSucceed = (LinearLayout) findViewById(R.id.ll_search_succeed);
		search = (TextView) findViewById(R.id.tv_search_by_id);
		
		// Focus is taken at once, but the keyboard is shown 500 ms later from a Timer that cancels
		// itself on its first run, so it fires only once.
		sylarixId.setFocusableInTouchMode(true);  
		sylarixId.requestFocus();  
		final Timer timer = new Timer();  
		timer.schedule(new TimerTask() {  
				public void run() {  
					timer.cancel();
					InputMethodManager inputManager = (InputMethodManager) sylarixId.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					inputManager.showSoftInput(sylarixId, 0);  
					}  
				}, 500);  
		
		sylarixId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; other editor actions return false and keep
				// their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchById();
					return true;
				}
				return false;
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchById();
			}
		});
		sylarixId.addTextChangedListener(textWatcher);
	}
	
	private void searchById() {
		String sylarixId = this.sylarixId.getText().toString();
		if (StringUtil.isEmpty(sylarixId)) {
			CustomedToast.info("请输入撩聊号才能进行搜索");
			return;
		}
		// isNumber also accepts text such as 12.5, 1e3 or digits beyond the long range.
		// Long.valueOf throws on those, for example on 12.5, and the catch below shows the same
		// message.
		if(!NumberUtils.isNumber(sylarixId)){
			CustomedToast.info("请输入正确的撩聊号");
			return;
		}
		
		final Long id;
		try {
			id = Long.valueOf(sylarixId);
		} catch (NumberFormatException e) {
			CustomedToast.info("请输入正确的撩聊号");
			return;
		}
		final QueryProfileAction queryProfileAction = new QueryProfileAction(id);
		queryProfileAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if(action.isSuccess()){
					UserProfileData data = queryProfileAction.getData(UserProfileData.class);
					ProfileDetailParam param = new ProfileDetailParam();
					param.setData(data);
					// The profile is opened as another user's profile, not the viewer's own.
					param.setIsSelf(false);
					FlowController.launchPage(SearchUserActivity.this,
							ActivityType.detail,param);
				}else{
					// Every failed query reaches this message, not only a missing user.
					CustomedToast.info("您搜索的用户不存在");
				}
			}
		}).enquene(SearchUserActivity.this);
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field rather than s; both hold the current text at this point.
			String str = sylarixId.getText().toString();
			if("".equals(str)){
				search.setBackgroundResource(R.drawable.search_unclick_bg);
			}else{
				search.setBackgroundResource(R.drawable.search_click_bg);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};

	@Override
	public ActivityType getType() {
		return ActivityType.search_user;
	}
}
