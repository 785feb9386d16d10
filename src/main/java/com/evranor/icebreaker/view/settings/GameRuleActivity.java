/*
 * Hosts the rules pager fragment under a title fragment and, once the annotation-generated code
 * has bound both, registers itself as the pager's callback so each page switch writes that rule's
 * title into the title label.
 */
package com.evranor.icebreaker.view.settings;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;

/**
 * 游戏规则页面
 */
@EActivity(R.layout.game_rule_layout)
public class GameRuleActivity extends BaseActivity implements SylarixRulesFragment.SylarixRulesCallback {

    @FragmentById(R.id.game_rule_fragment_title)
    TextTitleFragment titleFragment;

    @FragmentById(R.id.game_rule_fragment)
    SylarixRulesFragment sylarixRulesFragment;

    @AfterViews
    void initView() {
        // Without this registration the fragment's null check skips every title update.
        sylarixRulesFragment.setRulesCallback(this);
    }

    @Override
    public ActivityType getType() {
        return null;
    }

    /**
     * Called by the rules fragment on each page switch with the rule's title.
     */
    @Override
    public void setTitle(String strTitle) {
        titleFragment.setTitleLabel(strTitle);
    }

}
