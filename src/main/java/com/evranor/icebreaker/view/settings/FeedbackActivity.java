/*
 * Feedback screen: a text box with a live remaining-characters tip and a title-bar action that
 * checks the input. The length limit comes from an integer resource, and the tip is recomputed on
 * every text change from that limit and the current length. The title's right-hand click only acts
 * when the trimmed input is blank, showing an error toast.
 */
package com.evranor.icebreaker.view.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

/**
 * 意见与反馈
 */
public class FeedbackActivity extends BaseActivity {

    private EditText feedbackInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_feedback);

        feedbackInput = (EditText) findViewById(R.id.feedback_input);

        // Read once and captured by the watcher below, so later tip updates use the same limit.
        final int maxLength = getResources().getInteger(R.integer.feedback_max_length);
        final TextView remainTip = (TextView) findViewById(R.id.remain_text);
        // Initial tip shows the full limit, since the box starts empty.
        remainTip.setText(getString(R.string.feedback_remaining_tip, maxLength));

        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining equals the limit minus the current length; for example, a limit of 200
                // with 15 characters typed shows 185.
                remainTip.setText(getString(R.string.feedback_remaining_tip, (maxLength - s.length())));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextTitleFragment title = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        title.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as blank.
                String input = feedbackInput.getText().toString().trim();
                if (StringUtil.isBlank(input)) {
                    CustomedToast.error(getString(R.string.input_more_content));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public ActivityType getType() {
        return ActivityType.feedback;
    }
}
