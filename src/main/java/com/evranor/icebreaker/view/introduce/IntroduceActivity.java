/*
 * Shows the introduction pages as a swipeable ViewFlow with a circle indicator, plus a button that
 * skips straight to the index screen. AndroidAnnotations injects the views, and setupViews then
 * gives the ViewFlow its indicator and adapter, starts an InitAction request and sets a
 * view-switch listener. Skipping stores a flag under PreferenceKeys.Introduce_Label, opens the
 * index screen and finishes this activity.
 */
package com.evranor.icebreaker.view.introduce;

import android.view.View;
import android.view.Window;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.PreferenceKeys;
import com.evranor.icebreaker.navigation.ActivityNavigator;
import com.evranor.icebreaker.remote.action.InitAction;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.preference.PreferenceHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@EActivity(R.layout.activity_introduce)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class IntroduceActivity extends BaseActivity {
    @ViewById(R.id.splash_content)
    ViewFlow viewFlow;
    @ViewById(R.id.splash_indicator)
    CircleFlowIndicator flowIndicator;

    @ViewById(R.id.splash_btn)
    View skipButton;

    float touchStartX = 0.0f;
    boolean isTouching = false;

    View.OnTouchListener touchListener = new IntroduceTouchListener(this);

    @Override
    public ActivityType getType() {
        return ActivityType.introduce;
    }

    @Click(R.id.splash_btn)
    void onSkipClick() {
        // The flag is written before navigating, so it is stored even though the activity finishes
        // right after.
        PreferenceHelper.getInstance("").put(PreferenceKeys.Introduce_Label,
                Boolean.valueOf(true));
        ActivityNavigator.open(this,
                ActivityType.index, null);
        // Finishing takes the introduction off the back stack, so Back from the index screen does
        // not return here.
        this.finish();
    }

    @AfterViews
    void setupViews() {
        // @AfterViews runs after injection, so viewFlow and flowIndicator are bound by this point.
        viewFlow.setFlowIndicator(flowIndicator);
        viewFlow.setAdapter(new IntroduceAdapter(this));

        flowIndicator.setVisibility(View.VISIBLE);

        // init data
        new InitAction().enquene(null);

        viewFlow.setOnViewSwitchListener(new IntroduceViewSwitchListener(this));
    }
}
