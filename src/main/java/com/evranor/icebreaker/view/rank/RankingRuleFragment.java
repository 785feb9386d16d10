/*
 * Shows ranking rules as a paged carousel. afterViews starts QueryRulesTask, which loads the rule
 * list off the main thread and hands it to the base class through setListData. Each page holds
 * exactly one rule, and bindItemView fills it with one title-and-description block per rule entry,
 * centered or left-aligned by the rule's isCenter flag. When the user swipes, the switch listener
 * passes the new page's rule title to the SylarixRulesCallback, but only if one was set with
 * setRulesCallback.
 */
package com.evranor.icebreaker.view.rank;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.data.UMengAppRule;
import com.evranor.icebreaker.model.data.UMengAppRuleDesc;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.base.ViewFlowFragment;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class RankingRuleFragment extends ViewFlowFragment<UMengAppRule> {

	SylarixRulesCallback rulesCallback;
	private final String TAG = RankingRuleFragment.class.getSimpleName();
	@Override
	protected View initChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sylarix_rules_frgmt_layout, container, false);
		return view;
	}
	
	@Override
	protected void afterViews() {
		// The base setup runs first, then the query starts; its result is applied later on the
		// main thread in onPostExecute.
		super.afterViews();

		new QueryRulesTask().execute();
	}

	@Override
	protected View newItemView(int row, int column, int position, ViewGroup parent) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.sylarix_rule_item_layout, parent, false);
		return view;
	}

	@Override
	protected void bindItemView(View itemView, UMengAppRule data, int row, int column) {
		// With no rule or no entry list, the page stays as inflated and no rows are added.
		if(data == null || data.list == null) {
			return;
		}

		LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.sylarix_rule_item_area);
		// Clearing first means rebinding the same item view replaces its rows instead of appending
		// to them.
		layout.removeAllViews();

		// Only an exact lowercase "y" centers the text; null, "Y" or any other value gives left
		// alignment.
		boolean isCenter = "y".equals(data.isCenter) ? true : false;

		// desc
		for(int i=0;i<data.list.size();i++){
			UMengAppRuleDesc dataDesc = data.list.get(i);
			String title = dataDesc.title;
			String strDesc = dataDesc.desc;

			View v = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_rule_item,
					layout, false);

			LinearLayout linearTextTitle = (LinearLayout) v.findViewById(R.id.ll_text_title);
			TextView textTitle = (TextView) v.findViewById(R.id.sylarix_rule_item_text_title);
			TextView textDesc = (TextView) v.findViewById(R.id.sylarix_rule_item_text_desc);

			// A fresh params object is built for each entry and shared by that entry's title row
			// and description view.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			if(isCenter) {
				params.gravity = Gravity.CENTER_HORIZONTAL;
				linearTextTitle.setLayoutParams(params);
				textDesc.setLayoutParams(params);
			} else {
				params.gravity = Gravity.LEFT;
				linearTextTitle.setLayoutParams(params);
				textDesc.setLayoutParams(params);
			}

			textTitle.setText(title);
			textDesc.setText(strDesc);
			layout.addView(v);
		}
	}

	@Override
	protected ViewFlow getViewFlow() {
		ViewFlow viewFlow = (ViewFlow) containerView.findViewById(R.id.sylarix_rules_fragment_viewflow);
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				// The page position indexes listData directly, which lines up because each page
				// shows one rule.
				UMengAppRule rule = listData.get(position);
				String strTitle = rule.title;
				if(rulesCallback != null){
					rulesCallback.setTitle(strTitle);
				}
			}
		});
		return (ViewFlow) containerView.findViewById(R.id.sylarix_rules_fragment_viewflow);
	}

	@Override
	protected CircleFlowIndicator getCircleFlowIndicator() {
		return (CircleFlowIndicator) containerView.findViewById(R.id.sylarix_rules_fragment_indicator);
	}

	@Override
	protected int getPageRows() {
		// One row and one column per page means one rule per page, so page positions match list
		// positions.
		return 1;
	}

	@Override
	protected int getPageColumns() {
		return 1;
	}


	public void setRulesCallback(SylarixRulesCallback rulesCallback) {
		this.rulesCallback = rulesCallback;
	}

	/**
	 * Receives the title of the rule on the current page each time the carousel switches pages.
	 */
	interface SylarixRulesCallback{
		void setTitle(String title);
	}

	/** 查询服务接口中的数据 */
	public class QueryRulesTask extends AsyncTask<Void, Void, List<UMengAppRule>> {
		@Override
		protected List<UMengAppRule> doInBackground(Void... params) {
			return UMengUtil.queryRankingRule();
		}

		@Override
		protected void onPostExecute(List<UMengAppRule> umengruledata) {
			super.onPostExecute(umengruledata);
			// A null result leaves the current list data unchanged, so the carousel keeps whatever
			// it showed before.
			if(umengruledata != null) {
				RankingRuleFragment.this.setListData(umengruledata);
			}
		}
	}

}
