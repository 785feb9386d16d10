/*
 * Lets the user edit their signature and submit it. onCreate reads an optional SignatureData
 * parameter to prefill the text field. init then focuses the field, opens the keyboard after a
 * delay, and makes the title bar's right button submit. Submitting trims the text, sends an
 * UpdateAction and closes the screen at once; if the request succeeds, its callback posts an
 * UpdateSignature event carrying the new text on EventBus.
 */
package com.evranor.icebreaker.view.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.UpdateSignature;
import com.evranor.icebreaker.remote.action.user.UpdateAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.SignatureData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class UserSignatureActivity extends BaseActivity {

    private final String TAG = UserSignatureActivity.class.getSimpleName();
    TextTitleFragment fragment;
    EditText signatureEdit;

    /**
     * Holds the starting text, then the trimmed submitted text that the success callback copies
     * into the event.
     */
    String userSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_user_signature);

        // Without the parameter, userSignature stays null and the field starts empty.
        if (getParam(SignatureData.class) != null) {
            userSignature = getParam(SignatureData.class).userSignature;
        }

        init();
    }


    /**
     * Returns no ActivityType for this screen.
     */
    @Override
    public ActivityType getType() {
        return null;
    }

    public void init(){
        signatureEdit = (EditText) findViewById(R.id.et_user_signature);
        signatureEdit.setText(userSignature != null ? userSignature : "");
        // Places the cursor after the prefilled text; for example, a 12-character signature puts
        // it at 12.
        signatureEdit.setSelection(userSignature != null ? userSignature.length() : 0);
        signatureEdit.setFocusableInTouchMode(true);
        signatureEdit.requestFocus();
        // 延时弹出键盘
        final Timer timer=new Timer();
        // The keyboard is requested 500 ms after init. The task cancels its timer first, so the
        // timer thread runs this task once and then stops.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager)signatureEdit.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(signatureEdit, 0);                }
        }, 500);

        // The title fragment is looked up in the inflated layout, so setContentView must have run
        // before init.
        fragment = ((TextTitleFragment)getSupportFragmentManager().findFragmentById(R.id.user_signature_title_fragment));
        fragment.setRight(0, R.string.detail_commit);
        fragment.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String signatrue = signatureEdit.getText().toString();
                if (signatrue != null) {
                    userSignature = signatrue.trim();
                } else {
                    userSignature = signatrue;
                }
                UpdateAction updateAction;
                updateAction = new UpdateAction(userSignature);
                updateAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            UpdateSignature updateSignature = new UpdateSignature();
                            updateSignature.userSignature = userSignature;
                            EventBus.getDefault().post(updateSignature);
                        }
                    }
                }).enquene(UserSignatureActivity.this);

                // finish runs without waiting for the reply, so other screens learn of the change
                // through the posted event rather than through a result.
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
