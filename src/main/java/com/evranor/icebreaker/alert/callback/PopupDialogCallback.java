/*
 * Sends a click on one of up to eight alert list items to the server, but only when the matching
 * button's scene is SERVER. Buttons are matched by position: item one uses buttons.get(0), item
 * two uses buttons.get(1), and so on through item eight. The request carries the popup id (aid)
 * and that button's value through DoPopupAction. Buttons with any other scene send nothing from
 * here.
 */
package com.evranor.icebreaker.alert.callback;

import android.content.Context;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.popup.DoPopupAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.popup.PopupsButton;

import java.util.List;

public class PopupDialogCallback extends AbstractCallback {

    /**
     * Each case reads this list by position, so it needs an entry for every list item the alert
     * shows; clicking item N calls get(N-1).
     */
    private List<PopupsButton> buttons;
    private long aid;
    /**
     * Holds the same Context that the constructor also passes to the inherited field.
     */
    private Context context;

    public PopupDialogCallback(Context context, long aid, List<PopupsButton> buttons){
        super(context);
        this.context = context;
        this.aid = aid;
        this.buttons = buttons;
    }

    @Override
    public void onAlertClick(int which) {

        switch (which){

            case R.id.alert_list_1 :
                // The comparison ignores case, so a scene of "server" also sends the request, and
                // a null scene just fails the check.
                if ("SERVER".equalsIgnoreCase(buttons.get(0).scene)){
                    doPopup(aid, buttons.get(0).value);
                }

                break;
            case R.id.alert_list_2 :
                if ("SERVER".equalsIgnoreCase(buttons.get(1).scene)){
                    doPopup(aid, buttons.get(1).value);
                }
                break;
            case R.id.alert_list_3 :
                if ("SERVER".equalsIgnoreCase(buttons.get(2).scene)){
                    doPopup(aid, buttons.get(2).value);
                }
                break;
            case R.id.alert_list_4 :
                if ("SERVER".equalsIgnoreCase(buttons.get(3).scene)){
                    doPopup(aid, buttons.get(3).value);
                }
                break;
            case R.id.alert_list_5 :
                if ("SERVER".equalsIgnoreCase(buttons.get(4).scene)){
                    doPopup(aid, buttons.get(4).value);
                }
                break;
            case R.id.alert_list_6 :
                if ("SERVER".equalsIgnoreCase(buttons.get(5).scene)){
                    doPopup(aid, buttons.get(5).value);
                }
                break;
            case R.id.alert_list_7 :
                if ("SERVER".equalsIgnoreCase(buttons.get(6).scene)){
                    doPopup(aid, buttons.get(6).value);
                }
                break;
            case R.id.alert_list_8 :
                if ("SERVER".equalsIgnoreCase(buttons.get(7).scene)){
                    doPopup(aid, buttons.get(7).value);
                }
                break;
        }
    }

    /**
     * Enqueues a popup action for the given id and value. The callback body is empty, so success
     * or failure has no visible effect here.
     */
    public void doPopup(long id, String  value){
        DoPopupAction action = new DoPopupAction(id, value);
        action.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
            }
        }).enquene(null);
    }
}
