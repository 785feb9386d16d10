/*
 * Sends a no-argument CarryNewRequest through BaseAction; both the response and failure callbacks
 * are empty, leaving no local state changed.
 */
package com.evranor.icebreaker.remote.action.carrynew;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.carrynew.CarryNewRequest;

public class CarryNewAction extends BaseAction<CarryNewRequest> {

    public CarryNewAction() {
        super(new CarryNewRequest());
    }

    @Override
    public void onSelfResponse() {
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

}
