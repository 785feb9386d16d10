/*
 * Pages game rules one rule per screen. After the base class finishes its view setup, a background
 * task fetches the rule list, and a non-null result is handed to the base class through
 * setListData; newItemView and bindItemView supply and fill each page's view. Each rule page
 * stacks one title/description text pair per entry. Switching pages reports the rule's title
 * through an optional callback, which the hosting activity uses to set its title bar.
 */
package com.evranor.icebreaker.view.settings;

import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * 游戏规则，按页展示
 */
public class SylarixRulesFragment extends ViewFlowFragment<UMengAppRule> {

    private final String TAG = SylarixRulesFragment.class.getSimpleName();

    /**
     * Set by the host activity; stays null until then, so page-switch title updates are skipped.
     */
    SylarixRulesCallback rulesCallback;

    @Override
    protected View initChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sylarix_rules_frgmt_layout, container, false);
        return view;
    }

    @Override
    protected void afterViews() {
        // Base setup runs first, and only then does the rules fetch start.
        super.afterViews();

        // 获取游戏规则数据
        new QueryRulesTask().execute();
    }

    @Override
    protected View newItemView(int row, int column, int position, ViewGroup parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sylarix_rule_item_layout, parent, false);
        return view;
    }

    @Override
    protected void bindItemView(View itemView, UMengAppRule data, int row, int column) {
        // A null rule or entry list leaves the page view as it is.
        if ((data == null) || (data.list == null)) {
            return;
        }
        LinearLayout area = (LinearLayout) itemView.findViewById(R.id.sylarix_rule_item_area);
        // Cleared first so that binding the same view again does not duplicate entries.
        area.removeAllViews();

        for (int i = 0; i < data.list.size(); i++) {
            UMengAppRuleDesc desc = data.list.get(i);

            String title = desc.title;
            String strDesc = desc.desc;

            // Inflated against area for layout parameters but not attached, so it is added
            // explicitly below.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sylarix_rule_item_text_layout, area, false);
            TextView textTitle = (TextView) view.findViewById(R.id.sylarix_rule_item_text_title);
            TextView textDesc = (TextView) view.findViewById(R.id.sylarix_rule_item_text_desc);

            textTitle.setText(title);
            textDesc.setText(strDesc);

            area.addView(view);
        }
    }

    @Override
    protected ViewFlow getViewFlow() {
        ViewFlow viewFlow = (ViewFlow) containerView.findViewById(R.id.sylarix_rules_fragment_viewflow);
        // The listener indexes listData by the switched-to position, so the position must lie
        // within the loaded list.
        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                UMengAppRule rule = listData.get(position);
                String strTitle = rule.title;

                if (rulesCallback != null) {
                    rulesCallback.setTitle(strTitle);
                }
            }
        });
        // Looks up the same view again, so the returned instance is the one carrying the listener
        // set above.
        return (ViewFlow) containerView.findViewById(R.id.sylarix_rules_fragment_viewflow);
    }

    @Override
    protected CircleFlowIndicator getCircleFlowIndicator() {
        return (CircleFlowIndicator) containerView.findViewById(R.id.sylarix_rules_fragment_indicator);
    }

    @Override
    protected int getPageRows() {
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
     * Fetches the rules off the main thread and delivers them on the main thread; a null result
     * leaves the current list untouched.
     */
    public class QueryRulesTask extends AsyncTask<Void, Void, List<UMengAppRule>> {

        @Override
        protected List<UMengAppRule> doInBackground(Void... params) {
            return UMengUtil.queryAppRule();
        }

        @Override
        protected void onPostExecute(List<UMengAppRule> uMengAppRules) {
            super.onPostExecute(uMengAppRules);
            if (uMengAppRules != null) {
                setListData(uMengAppRules);
            }
        }
    }

    /**
     * Package-private hook through which the fragment reports the visible rule's title.
     */
    interface SylarixRulesCallback {
        public void setTitle(String title);
    }

}
