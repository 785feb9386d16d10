/*
 * Dialog that shows a SimpleMenuGroup list, forwards the tapped index to the caller's listener and
 * then closes. newInstance stores only the description and labels, so onCreateView takes the
 * branch that builds the group in code; the custom-layout branch runs only when a non-zero
 * "layoutid" argument is present.
 */
package com.evranor.icebreaker.view.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sylarix.common.view.SimpleMenuGroup;

public class MenuItemFragment extends BaseDialogFragment implements SimpleMenuGroup.SimpleMenuItemClick {

    public static MenuItemFragment newInstance(String desc, CharSequence[]    items) {
        MenuItemFragment fragment = new MenuItemFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequenceArray("items", items);
        bundle.putString("desc",desc);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Not kept in the arguments, so a fragment the system recreates has no listener and a tap only
     * dismisses.
     */
    private SimpleMenuGroup.SimpleMenuItemClick simpleMenuItemClick;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View view = null;
        SimpleMenuGroup group;
        // 0 means no custom layout was supplied.
        int layoutid = bundle.getInt("layoutid", 0);
        int itemsid = bundle.getInt("layoutid");
        if (layoutid != 0) {
            view = inflater.inflate(layoutid, container, false);
            group = (SimpleMenuGroup) view.findViewById(itemsid);
            group.setSimpleMenuItemClick(this);
        }
        else {
            String desc = bundle.getString("desc");
            CharSequence[] items=bundle.getCharSequenceArray("items");
            group = new SimpleMenuGroup(getActivity(),items, desc);
            group.setSimpleMenuItemClick(this);
            view=group;
        }


        // Requested before the view is returned, so the dialog has no title bar; color 0 gives a
        // transparent background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    public void setSimpleMenuItemClick(SimpleMenuGroup.SimpleMenuItemClick simpleMenuItemClick) {
        this.simpleMenuItemClick = simpleMenuItemClick;
    }

    @Override
    public void clickItem(int index) {
        if (simpleMenuItemClick != null) {
            simpleMenuItemClick.clickItem(index);
        }
        dismiss();
    }
}
