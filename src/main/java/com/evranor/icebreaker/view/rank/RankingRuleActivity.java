/*
 * Hosts the ranking rules screen: AndroidAnnotations builds it from ranking_rule_layout and
 * injects the rules and title fragments by id. After the views are bound, initView registers this
 * activity as the rules fragment's callback, and setTitle forwards a given title to the title
 * fragment.
 */
package com.evranor.icebreaker.view.rank;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;

@EActivity(R.layout.ranking_rule_layout)
public class RankingRuleActivity extends BaseActivity implements
		RankingRuleFragment.SylarixRulesCallback {

	@FragmentById(R.id.game_rule_fragment)
	RankingRuleFragment rankingRuleFragment;

	@FragmentById(R.id.game_rule_fragment_title)
	TextTitleFragment titleFragment;
	
	@AfterViews
	void initView() {	
		rankingRuleFragment.setRulesCallback(this);
	}

	@Override
	public ActivityType getType() {
		return null;
	}

	@Override
	public void setTitle(String strTitle) {
		titleFragment.setTitleLabel(strTitle);		
	}
	
}
