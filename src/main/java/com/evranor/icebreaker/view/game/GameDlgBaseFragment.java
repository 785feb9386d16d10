/*
 * Serves as the shared base for the game pick dialogs, giving each one a titleless window with a
 * transparent background. Building the content is left to subclasses through initCreateView. A
 * chosen result is forwarded together with the game type tag to whatever listener was set.
 */
package com.evranor.icebreaker.view.game;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evranor.icebreaker.view.base.BaseDialogFragment;

public abstract class GameDlgBaseFragment extends BaseDialogFragment {

    /**
     * Game tag fixed by each subclass constructor and sent with every result, e.g. "GAME_SZ" or
     * "GAME_JDSTB".
     */
    String type;
    GameSelectInterface selectInterface;

    public GameDlgBaseFragment(String type) {
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent colour, so only the inflated layout is visible and not the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return initCreateView(inflater, container, savedInstanceState);
    }

    protected abstract View initCreateView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState);

    /**
     * Does nothing when setSelectInterface was never called, so the listener has to be set before
     * the dialog can produce a result.
     */
    public void setSelectResult(String select) {
        if (selectInterface != null) {
            selectInterface.select(type, select);
        }
    }

    public void setSelectInterface(GameSelectInterface selectInterface) {
        this.selectInterface = selectInterface;
    }
}
