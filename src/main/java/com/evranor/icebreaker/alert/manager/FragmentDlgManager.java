/*
 * Shows modal dialog fragments (break-ice success page, daily sign-in, level upgrade) on whichever
 * activity is currently on top, through one eagerly created singleton. Each show method asks
 * ActivitiesManager for the top activity and gives up unless it is a live UiActivity. It then
 * opens a transaction on that activity's support fragment manager and shows the new fragment under
 * the tag "dialog". Only the success page keeps state, as a per-cid boolean in preferences.
 */
package com.evranor.icebreaker.alert.manager;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

import com.evranor.icebreaker.alert.fragment.DaySignFrgmt;
import com.evranor.icebreaker.alert.fragment.SylarixSuccessFrgmt;
import com.evranor.icebreaker.alert.fragment.UpgradeFragment;
import com.evranor.icebreaker.remote.data.level.ExpLevelData;
import com.evranor.icebreaker.view.base.ActivitiesManager;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.store.PreferencesAccessor;

/**
 * 对话框管理类
 */
public class FragmentDlgManager {

    /**
     * Created at class load; with the constructor private, getInstance is the only way to reach
     * it, and all callers share this one object.
     */
    private static final FragmentDlgManager instance = new FragmentDlgManager();

    private FragmentDlgManager() {
    }

    public static FragmentDlgManager getInstance() {
        return instance;
    }

    /**
     * 破冰成功页，type为0时每个会话只显示一次
     */
    public void showSuccessFrgmt(int type, int sylarix, String cid){
        // The stored-flag check comes before any activity lookup, so an already-flagged cid
        // returns without touching the UI. Any type other than 0 skips the check and shows every
        // time.
        if (type == 0 && hasShowSylarixSuccess(cid)) {
            return;
        }
        Activity activity = ActivitiesManager.getTopActivityInstance();
        if (activity == null) {
            return;
        }
        // Dialogs attach to the top activity when it is a UiActivity. One that is not, or is
        // already destroyed, gets no dialog.
        if (!(activity instanceof UiActivity) || ((UiActivity) activity).beDestroyed()) {
            return;
        }
        FragmentTransaction ft = ((UiActivity)activity).getSupportFragmentManager().beginTransaction();
        DialogFragment newFragment = SylarixSuccessFrgmt.newInstanceFrgmt(type, sylarix);
        // show() adds the fragment through the given transaction and commits it; all three methods
        // reuse the tag "dialog".
        newFragment.show(ft, "dialog");
        // The flag is written only after show(), so an early return above leaves it unset and a
        // later call can still show the page. Example key: "sylarix_success_" + "a:b".
        if (type == 0) {
            PreferencesAccessor accessor = PreferencesAccessor.get("");
            accessor.saveBoolean("sylarix_success_" + cid, true);
        }
    }

    /**
     * 签到对话框
     */
    public void showDaySignFrgmt(){
        Activity activity = ActivitiesManager.getTopActivityInstance();
        if (activity == null) {
            return;
        }
        if (!(activity instanceof UiActivity) || ((UiActivity) activity).beDestroyed()) {
            return;
        }
        FragmentTransaction ft = ((UiActivity)activity).getSupportFragmentManager().beginTransaction();
        DialogFragment newFragment = new DaySignFrgmt();
        newFragment.show(ft, "dialog");
    }

    /**
     * 升级对话框
     */
    public void showUpgradeFrgmt(ExpLevelData levelData){
        // Without upgrade details there is nothing to display, so the method stops before looking
        // up any activity.
        if (levelData == null || levelData.upgrade == null) {
            return;
        }

        Activity activity = ActivitiesManager.getTopActivityInstance();
        if (activity == null) {
            return;
        }
        if (!(activity instanceof UiActivity) || ((UiActivity) activity).beDestroyed()) {
            return;
        }

        FragmentTransaction ft = ((UiActivity)activity).getSupportFragmentManager().beginTransaction();
        DialogFragment newFragment = UpgradeFragment.newInstanceFrgmt(levelData);
        newFragment.show(ft, "dialog");
    }

    /**
     * Must build the key exactly as showSuccessFrgmt writes it, prefix plus cid, or the
     * once-per-conversation check would never match.
     */
    private boolean hasShowSylarixSuccess(String cid){
        PreferencesAccessor accessor = PreferencesAccessor.get("");
        return accessor.getSavedBoolean("sylarix_success_" + cid);
    }
}
