/*
 * Shows the arena page's title tab and swaps the arena content container between a heart-sending,
 * an activity and a diamond-winning child fragment. onSwitched styles the single heart tab as
 * selected or unselected and loads the matching child, creating each child on first use and
 * reusing it afterwards. It runs from the tab's click, from onCreateView when the inherited
 * selected flag is already set, and from setSelect once the view exists, so sendHeartTab is never
 * touched before inflation.
 */
package com.evranor.icebreaker.view.arena;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.util.UiUtil;

public class TabAreanFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = TabAreanFragment.class.getSimpleName();

    /**
     * Underline height in pixels, converted from 2 dip once per instance and shared by both line
     * drawables.
     */
    private final int SELECTED_HEIGHT = UiUtil.dip2Pixel(2);

    private WinDiamondFragment winDiamondFragment ;

    private SendHeartFragment sendHeartFragment ;

    private ActivityFragment activityFragment ;


    private TextView sendHeartTab ;

    /**
     * Set only at the end of onCreateView; nothing clears it afterwards.
     */
    private boolean isCreateView = false ;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View areanView = inflater.inflate(R.layout.arean_layout, container, false);

        sendHeartTab = (TextView) areanView.findViewById(R.id.arean_title_tab_heart);
        sendHeartTab.setOnClickListener(this);

        // Covers a selection that arrived before the view existed, when setSelect skipped the
        // switch.
        if(selected){
            onSwitched(0);
        }

        isCreateView = true ;
        return areanView ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arean_title_tab_heart:
                onSwitched(0);
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 selects the heart tab; 1 and 2 load the activity and diamond children with the
     * heart tab styled unselected; any other value only builds the drawables and changes nothing
     * on screen.
     */
    public void onSwitched(int position){

        Drawable selectDb = getResources().getDrawable(R.drawable.arean_title_tab_line);
        Drawable unSelectDb = getResources().getDrawable(R.drawable.arean_title_tab_unselect_line);
        // The line shapes have no size of their own, so the line is as wide as the tab's text.
        int lineWidth = (int) sendHeartTab.getPaint().measureText(sendHeartTab.getText().toString());
        // setCompoundDrawables draws with the bounds it is given, so both are set before either is
        // attached.
        selectDb.setBounds(0, 0, lineWidth, SELECTED_HEIGHT);
        unSelectDb.setBounds(0, 0, lineWidth, SELECTED_HEIGHT);

        if(position == 0){
            sendHeartTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_Select);
            sendHeartTab.setCompoundDrawables(null, null, null, selectDb);
            if(sendHeartFragment == null){
                sendHeartFragment = new SendHeartFragment();
            }
            loadFragment(sendHeartFragment,R.id.arean_container);
        }else if(position == 2){
            sendHeartTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_UnSelect);
            sendHeartTab.setCompoundDrawables(null, null, null, unSelectDb);
            if(winDiamondFragment == null){
                winDiamondFragment = new WinDiamondFragment();
            }
            loadFragment(winDiamondFragment,R.id.arean_container);
        }else if(position == 1){
            sendHeartTab.setTextAppearance(getActivity(), R.style.Arean_Title_Tab_UnSelect);
            sendHeartTab.setCompoundDrawables(null, null, null, unSelectDb);
            if(activityFragment == null){
                activityFragment = new ActivityFragment();
            }
            loadFragment(activityFragment,R.id.arean_container);
        }
    }

    @Override
    public void setSelect(boolean selected) {
        super.setSelect(selected);
        // Before inflation sendHeartTab is null, so the switch waits for onCreateView instead.
        if(isCreateView){
            onSwitched(0);
        }
    }
}
