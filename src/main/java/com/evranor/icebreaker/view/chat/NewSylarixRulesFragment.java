/*
 * Shows a swipeable run of four rule images, one per page, in a ViewFlow with a circle indicator;
 * the ViewFlowFragment base class drives it through the overridden hooks. afterViews loads the
 * drawable ids and hands them over with setListData, and bindItemView fills each page. Closing is
 * done by posting a FragmentShowEvent with isShowRule false on the default EventBus. The close
 * text on every page triggers it, and so does a tap on the last image. getViewFlow and
 * getCircleFlowIndicator search containerView, so they rely on the layout inflated in
 * initChildView.
 */
package com.evranor.icebreaker.view.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.FragmentShowEvent;
import com.evranor.icebreaker.view.base.ViewFlowFragment;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * 规则页面
 */
public class NewSylarixRulesFragment extends ViewFlowFragment<Integer> {
    private LinkedList<Integer> images;

    /**
     * One listener shared by every page. It only posts an event, leaving it to whichever
     * subscriber owns this fragment to hide it.
     */
    View.OnClickListener closeFragmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentShowEvent event = new FragmentShowEvent();
            event.isShowRule = false;
            EventBus.getDefault().post(event);
        }
    };


    /**
     * bindItemView reads images to find the last page, so this list must be filled before any page
     * is bound.
     */
    private void findImages(){
        images = new LinkedList<Integer>();
        images.add(R.drawable.liaoliao_rule1);
        images.add(R.drawable.liaoliao_rule2);
        images.add(R.drawable.liaoliao_rule3);
        images.add(R.drawable.liaoliao_rule4);
        setListData(images);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initChildView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sylarix_rules, container, false);
        return view;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        findImages();
    }

    @Override
    protected int getPageColumns() {
        // One column and one row mean each ViewFlow page holds exactly one rule image.
        return 1;
    }

    @Override
    protected int getPageRows() {
        return 1;
    }

    @Override
    protected View newItemView(int row, int column, int position,
                               ViewGroup parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_sylarix_rules, parent, false);
        return view;
    }

    @Override
    protected void bindItemView(View itemView, Integer data,
                                int row, int column) {
        if(data != null) {
            LinearLayout area = (LinearLayout) itemView.findViewById(R.id.sylarix_rule_item_area);
            TextView close_this_fragment = (TextView) itemView.findViewById(R.id.tv_close_this_fragment);
            close_this_fragment.setOnClickListener(closeFragmentListener);
            // Clearing the area before adding keeps it at a single image even when the same item
            // view is bound again.
            area.removeAllViews();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_sylarix_rules_image, area, false);
            ImageView new_sylarix_rules_image = (ImageView)view.findViewById(R.id.new_sylarix_rules_image);
            new_sylarix_rules_image.setImageResource(data);
            // 点击最后一张图片关闭规则页面
            if(data == images.get(images.size() - 1)){
                new_sylarix_rules_image.setOnClickListener(closeFragmentListener);
            }
            area.addView(view);
        }
    }

    @Override
    protected ViewFlow getViewFlow() {
        return (ViewFlow)containerView.findViewById(R.id.sylarix_rules_fragment_viewflow);
    }

    @Override
    protected CircleFlowIndicator getCircleFlowIndicator() {
        return (CircleFlowIndicator)containerView.findViewById(R.id.sylarix_rules_fragment_indicator);
    }
}
