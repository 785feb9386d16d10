/*
 * Lets the user change their nickname. The current name arrives as a NameData page parameter and
 * fills the text field, and the title bar's right button submits the trimmed text as an update
 * request. A successful reply posts an UpdateNameEvent with the new name on the EventBus and
 * closes the page, while failure or empty input only shows a toast.
 */
package com.evranor.icebreaker.view.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.UpdateNameEvent;
import com.evranor.icebreaker.remote.action.user.UpdateAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.NameData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

public class EditNameActivity extends BaseActivity {
	private final String TAG = EditNameActivity.class.getSimpleName();
	TextTitleFragment fragment;
	String userName;
	EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit_name);
		// The parameter must be a NameData with a non-null name, because init reads its length to
		// place the cursor.
		NameData data = getParam(NameData.class);
		userName = data.name;
		init();
	}

	@Override
	public ActivityType getType() {
		// No ActivityType is given for this page.
		return null;
	}

	public void init() {
		nameEdit = (EditText) findViewById(R.id.et_new_name);
		nameEdit.setText(userName);
		// Puts the cursor after the current name so the user can append or delete from the end.
		nameEdit.setSelection(userName.length());
		fragment = (TextTitleFragment) getSupportFragmentManager()
				.findFragmentById(R.id.name_edit_title_fragment);

		fragment.setTitleLabel("修改昵称");
		// The right title button shows the commit label and acts as the submit action.
		fragment.setRight(0, R.string.detail_commit);

		fragment.setRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String txt = nameEdit.getText().toString();
				// Leading and trailing spaces are trimmed, so input of only spaces counts as
				// empty. userName is overwritten before it is checked, and the same value is later
				// posted in the event.
				userName = null == txt ? txt : txt.trim();
				if (StringUtil.isEmpty(userName)) {
					CustomedToast.info("请输入您想要修改的昵称");
				} else {
					// The new name is broadcast and the page closed only after the server
					// accepts the update.
					// Only the nickname field is sent. The other values are left null.
					UpdateAction updateAction = new UpdateAction(userName,
							null, null, null, "nickName");
					updateAction.setCallback(new BaseAction.Callback() {

						@Override
						public void onReturn(BaseAction action) {
							if (action.isSuccess()) {
								UpdateNameEvent event = new UpdateNameEvent();
								event.newName = userName;
								EventBus.getDefault().post(event);
								finish();
							} else {
								CustomedToast.info("修改昵称失败，请重试");
							}
						}
					}).enquene(EditNameActivity.this);
				}

			}

		});

	}

	@Override
	public void onDestroy() {
		// Only delegates to the base class; this page does not register on the EventBus.
		super.onDestroy();
	}

}
