/*
 * Shared base for fragments: it shows menu and tips dialogs through one guarded show path, swaps
 * child fragments into a container, and ties the root view's visibility to menu visibility.
 * Subclasses call the protected helpers and override onKeyDown to take key presses.
 */
package com.evranor.icebreaker.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.sylarix.common.component.UiActivity;
import com.sylarix.common.component.UiFragment;
import com.sylarix.common.view.SimpleMenuGroup;

public class BaseFragment extends UiFragment {
    /**
     * Written only through setSelect; nothing in this class reads it, so its meaning is left to
     * subclasses.
     */
    protected boolean selected = false;

    public boolean afterViews=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setSelect(boolean selected) {
        this.selected=selected;
    }

    /**
     * The listener is attached before the dialog is shown, so the first tap already reaches the
     * caller with the index of the tapped label.
     */
    protected void showMenus(String desc, CharSequence[] menus, SimpleMenuGroup.SimpleMenuItemClick itemClicklistener) {
        MenuItemFragment fragment  = MenuItemFragment.newInstance(desc, menus);
        fragment.setSimpleMenuItemClick(itemClicklistener);
        showFrgmtDlg(fragment);
    }

    /**
     * The two overloads differ only in how the icon is given: this one passes the path and 0 as
     * resource id, the overload below passes a resource id instead of the path.
     */
    protected void showTips(String title,String iconPah, String desc, String strLeft, String strRight, TipsFragment.TipsBtnCallback callback) {
        TipsFragment  fragment  = TipsFragment.newInstance(title, iconPah, 0,  desc,   strLeft,   strRight);
        fragment.setTipsBtnCallback(callback);
        showFrgmtDlg(fragment);
    }
    protected void showTips(String title,int dbRes, String desc, String strLeft, String strRight, TipsFragment.TipsBtnCallback callback) {
        TipsFragment  fragment  = TipsFragment.newInstance(title,"", dbRes,  desc,   strLeft,   strRight);
        fragment.setTipsBtnCallback(callback);
        showFrgmtDlg(fragment);
    }
    /**
     * A null dialog is ignored, and nothing is shown when the host is a UiActivity reporting
     * beDestroyed or when no fragment manager is attached; every dialog goes under the tag
     * "dialog".
     */
    protected void showFrgmtDlg(BaseDialogFragment frgmt) {
        if (frgmt != null) {
            Activity activity = getActivity();
            // Hosts that are not UiActivity always pass this check.
            if (!(activity instanceof UiActivity && ((UiActivity) activity).beDestroyed())) {
                FragmentManager manager = getFragmentManager();
                if (manager != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    frgmt.show(ft, "dialog");
                }
            }
        }
    }
    /**
     * Filled lazily with the child manager, so loaded fragments live inside this fragment's views
     * and lifecycle.
     */
    FragmentManager fragmentManager;
    protected void loadFragment(Fragment addFragment, int viewId) {
        if (addFragment != null) {
            if (fragmentManager == null) {
                fragmentManager = getChildFragmentManager();
            }
            FragmentTransaction curTransaction = fragmentManager.beginTransaction();
            curTransaction.replace(viewId, addFragment);
            // Unlike a plain commit, this does not throw after state is saved, but the replacement
            // can be lost on restore; a null fragment is ignored.
            curTransaction.commitAllowingStateLoss();

        }
    }

    /**
     * A hidden fragment's root becomes GONE so it takes no layout space; before the view exists
     * only the super call runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Returns false, Android's convention for an unhandled key; subclasses override to consume
     * keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){return false;}

}
