/*
 * Lays out tags as rows of four equal-width cells and keeps one cell highlighted. setListData
 * rebuilds the rows, marks tags whose mine field is "y" with a check image and hands those tags to
 * the callback. selectItem moves the highlight between titles found by their Integer position tag
 * and reports the tap. update writes the mine flag into a tag, rebuilds the rows and re-highlights
 * that position.
 */
package com.evranor.icebreaker.view.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.TagData;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ExclsvTaskTabView extends LinearLayout {
    
    Context context;
    /**
     * Cells per row; row n covers list indices n*4 to n*4+3.
     */
    private final int lineCount = 4;
    private LayoutInflater inflater;
    
    public int selectBgColorId = R.color.tag_selected_color;
    public int unSelectBgColorId = R.color.white;
    public int selectTxtColorId = R.color.white;
    public int txtColorResId = R.color.tag_unselected_text_color;
    private int openBgColorId = R.color.white;
    private int openTxtColorId = R.color.black;
    /**
     * Position of the highlighted title, or -1 when none; it is reset on each rebuild because the
     * old views are gone.
     */
    private int currentPos = -1;
    
    ExclsvTaskTabCallback callback;
    
    public ExclsvTaskTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.setOrientation(VERTICAL);
    }
    
    public ExclsvTaskTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.setOrientation(VERTICAL);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in initLineViews is the boxed list index, so unboxing it gives back the
            // position.
            int pos = (Integer) v.getTag();
            selectItem(pos, false);
        }
    };
    
    
    private List<TagData> listData = new ArrayList<TagData>();

    public void setListData(List<TagData> listData) {
        if (listData != null) {
            this.listData = listData;
            this.currentPos = -1;
            this.removeAllViews();
            initViews();
        }
    }
    
    public void selectItem(int pos, boolean first) {
        
        // Out-of-range positions and a tap on the already highlighted cell do nothing, so the
        // callback is not told twice.
        if (pos >= 0 && pos < listData.size() && pos != currentPos) {
            // findViewWithTag compares tags with equals, so the autoboxed Integer finds the title
            // whose tag was set to that index.
            if (currentPos != -1) {
                TextView textView = (TextView) findViewWithTag(currentPos);
                textView.setBackgroundColor(getResources().getColor(unSelectBgColorId));
                textView.setTextColor(getResources().getColor(txtColorResId));
            }
            
            currentPos = pos;
            if (currentPos != -1) {
                TextView textView = (TextView) findViewWithTag(currentPos);
                textView.setTextColor(getResources().getColor(selectTxtColorId));
                textView.setBackgroundColor(getResources().getColor(selectBgColorId));
            }
            
            if (callback != null) {
                callback.clickTab(pos, first);
            }
        }
    }
    
    private void initViews() {
        
        List<TagData> userTagList = new ArrayList<TagData>();
        // Only lineCount - 1 rows are built, three rows of four, so at most the first twelve tags
        // get cells.
        for (int i = 0; i < lineCount -1; i++) {
            LinearLayout lineView = initLineViews(i, userTagList);
            addView(lineView, ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2Pixel(47));
        }
        
        // The user tag list is gathered across all rows and sent once, after every row is built.
        if (callback != null) {
            callback.setuserTagList(userTagList);
        }
    }
    
    private LinearLayout initLineViews(int line, List<TagData> userTagList) {
        int minIndex = line * lineCount;
        int maxIndex = (line+1) * lineCount;
        // Example with six tags: row 1 spans 4 to 8, cut to 6, so cells 4 and 5 are real; row 2
        // starts at 8 and builds none.
        if (maxIndex > listData.size()) {
            maxIndex = listData.size();
        }
        
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.task_zs_tag_bg_color));
        
        int i;
        for (i = minIndex; i < maxIndex; i++) {
            final TagData data = listData.get(i);
            // A null entry is skipped without a placeholder, so its row ends up with fewer than
            // four cells.
            if (data != null) {
                View view = inflater.inflate(R.layout.exclsv_task_tab_item_layout, linearLayout, false);
                TextView title = (TextView) view.findViewById(R.id.exclsv_task_tab_item_title);
                
                ImageView selected = (ImageView) view.findViewById(R.id.exclsv_task_tab_item_selected);
                
                if ("y".equals(data.mine)) {
                    selected.setVisibility(View.VISIBLE);
                    userTagList.add(data);
                } else {
                    selected.setVisibility(View.GONE);
                }
                
                title.setText(data.tag);
                title.setBackgroundColor(getResources().getColor(unSelectBgColorId));
                title.setTextColor(getResources().getColor(txtColorResId));
                title.setTag(i);
                title.setOnClickListener(clickListener);
                linearLayout.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        
        // 填补空白view
        for ( ; i < (line+1)*lineCount; i++) {
            // i continues from the last real index, so in the six-tag example row 1 gets invisible
            // cells for 6 and 7 and row 2 gets four, keeping every cell a quarter wide.
            View view = inflater.inflate(R.layout.exclsv_task_tab_item_layout, linearLayout, false);
            view.setVisibility(View.INVISIBLE);
            linearLayout.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        
        return linearLayout;
    }
    
    public void setCallback(ExclsvTaskTabCallback callback) {
        this.callback = callback;
    }
    
    public static interface ExclsvTaskTabCallback {
        void clickTab(int pos, boolean first);
        
        void setuserTagList(List<TagData> userTagList);
    }

    public TagData getTagIdByPostion(int pos) {
        // Returns null for an empty list or a position at or past the end.
        if (listData == null || listData.size() == 0 || pos >= listData.size()) return null;
        return listData.get(pos);
    }

    public void update(int pos, boolean selected) {
        if (listData == null || listData.size() == 0 || pos >= listData.size()) return;
        
        TagData tagData = listData.get(pos);
        if (selected) {
            tagData.mine = "y";
        } else {
            tagData.mine = "n";
        }
        
        // Rebuilding resets currentPos and sends the callback a new user tag list that reflects
        // the changed mine flag.
        setListData(listData);
        
        // The highlight is reapplied directly, not through selectItem, so clickTab is not called
        // again.
        currentPos = pos;
        TextView textView = (TextView) findViewWithTag(currentPos);
        textView.setTextColor(getResources().getColor(selectTxtColorId));
        textView.setBackgroundColor(getResources().getColor(selectBgColorId));
        
    }
    
}
