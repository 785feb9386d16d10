/*
 * Lets the user pick interests from a server list and commit them. AndroidAnnotations supplies the
 * layout, the no-title window and the injected views, then calls initView, which seeds
 * selectedData from InterestParam and fetches all interests. Each row shows a check arrow when its
 * code is in selectedData, a list shared by the adapter, the row click listener and the commit
 * button. Commit sends the selected codes with UpdateInterestsAction and posts an InterestEvent on
 * success.
 */
package com.evranor.icebreaker.view.profile;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.InterestEvent;
import com.evranor.icebreaker.flow.InterestParam;
import com.evranor.icebreaker.remote.action.interest.QueryInterestListAction;
import com.evranor.icebreaker.remote.action.interest.UpdateInterestsAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.InterestData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 兴趣选择页
 */
@EActivity(R.layout.city_select_layout)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class InterestSelectActivity extends BaseActivity {
    private static final String TAG = InterestSelectActivity.class.getSimpleName();

    @FragmentById(R.id.city_select_title_fragment)
    TextTitleFragment fragment;
    @ViewById(R.id.city_select_provinces)
    ListView interestList;

    /**
     * Current selection, matched by code; the row listener adds and removes entries, and getView
     * and commit read them.
     */
    private List<InterestData> selectedData = new ArrayList<>();
    @AfterViews
    void initView() {
        fragment.setTitleLabel(getString(R.string.detail_select_interest));
        fragment.setRight(0, R.string.detail_commit);

        fragment.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Codes are sent in selection order; an empty selection still sends an empty list.
                List<String> codes = new ArrayList<>();
                if (selectedData != null) {
                    for (InterestData interest : selectedData) {
                        codes.add(interest.code);
                    }
                }

                UpdateInterestsAction updateInterestsAction = new UpdateInterestsAction(codes);
                updateInterestsAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            InterestEvent event = new InterestEvent();
                            // The event is built from selectedData only after the server reports
                            // success.
                            event.setListEvent(selectedData);
                            EventBus.getDefault().post(event);
                        }
                    }
                }).enquene(InterestSelectActivity.this);
                // finish is called right after enqueueing, so the page closes without waiting for
                // the reply.
                InterestSelectActivity.this.finish();
            }
        });

        // getParam must return a non-null param; with null datas the selection starts empty.
        InterestParam param = getParam(InterestParam.class);
        if (param.datas != null) {
            selectedData.addAll(param.datas);
        }

        // 取得所有兴趣
        QueryInterestListAction queryInterestListAction = new QueryInterestListAction();
        queryInterestListAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    // The untyped data is round-tripped through JSON to obtain typed InterestData
                    // objects. Null server data makes fromJson return null, which is treated as
                    // an empty list.
                    Type fooType = new TypeToken<ArrayList<InterestData>>() {}.getType();
                    Gson gson = new Gson();
                    String text = gson.toJson(action.getDataWrapper().data);
                    List<InterestData> data = gson.fromJson(text, fooType);

                    List<InterstDataHelpter> dataHelpterList = new ArrayList<>();
                    for (int i = 0; data != null && i < data.size(); ++i) {
                        InterstDataHelpter helpter = new InterstDataHelpter();
                        InterestData interestData = data.get(i);
                        helpter.code = interestData.code;
                        helpter.name = interestData.name;
                        helpter.type = 0;
                        dataHelpterList.add(helpter);
                    }

                    // A fresh adapter is set each time the list arrives, replacing any earlier
                    // one.
                    InterestAdapter adapter = new InterestAdapter(dataHelpterList);
                    interestList.setAdapter(adapter);
                }
            }
        });
        queryInterestListAction.enquene(InterestSelectActivity.this);
    }

    // 列表item点击处理
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View convertView) {
            // The tag, set in getView, is the helper for the tapped row.
            InterstDataHelpter data = (InterstDataHelpter) convertView.getTag();
            boolean selected = false;
            // Toggles by code: if the code is already selected, it is removed and the arrow
            // hidden; otherwise a new InterestData with that code and name is added and the arrow
            // shown. With selection {a}, tapping a empties it and tapping b gives {a, b}.
            for (int i = 0; i < selectedData.size(); ++i) {
                InterestData item = selectedData.get(i);
                // Each selected entry needs a non-null code, or equals throws here.
                if (item.code.equals(data.code)) {
                    convertView.findViewById(R.id.simple_text_arrow).setVisibility(View.GONE);
                    // Removing inside the index loop is followed by break, so iteration does not
                    // continue over the shifted list.
                    selectedData.remove(item);
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                convertView.findViewById(R.id.simple_text_arrow).setVisibility(View.VISIBLE);
                InterestData data1 = new InterestData();
                data1.code = data.code;
                data1.name = data.name;
                selectedData.add(data1);
            }
        }
    };

    @Override
    public ActivityType getType() {
        return null;
    }

    // 列表数据显示内容，helper对象
    class InterstDataHelpter {
        /**
         * Each row helper copies code and name from InterestData; type is always set to 0 here.
         */
        public String code;
        public String name;
        public int type = 0;
    }

    // 适配器，用于列表显示
    class InterestAdapter extends BaseAdapter {
        /**
         * Rows come from this list; null counts as empty.
         */
        List<InterstDataHelpter> listData = null;

        InterestAdapter(List<InterstDataHelpter> listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData != null ? listData.size() : 0;
        }

        @Override
        public InterstDataHelpter getItem(int position) {
            // Returns null only for a null list; otherwise position must be in range.
            return listData != null ? listData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the arrow is set visible or gone on every bind rather
            // than left from the earlier item.
            if (convertView == null) {
                convertView = LayoutInflater.from(InterestSelectActivity.this).inflate(R.layout.simple_text_layout, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(R.id.simple_text_text);
            InterstDataHelpter data = getItem(position);
            text.setText(data.name);

            boolean selected = false;
            // Same code match as the row listener, deciding whether the arrow starts visible.
            for (int i = 0; i < selectedData.size(); ++i) {
                InterestData item = selectedData.get(i);
                if (item.code.equals(data.code)) {
                    convertView.findViewById(R.id.simple_text_arrow).setVisibility(View.VISIBLE);
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                convertView.findViewById(R.id.simple_text_arrow).setVisibility(View.GONE);
            }

            text.setTextColor(Color.BLACK);
            // Tag and listener are reset on each bind so a recycled row answers with its current
            // item.
            convertView.setTag(data);
            convertView.setOnClickListener(onClickListener);
            return convertView;
        }
    }
}
