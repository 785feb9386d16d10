/*
 * Sends a no-argument MyShareRequest through BaseAction; neither callback reads the response or
 * reacts to a failure in this class.
 */
package com.evranor.icebreaker.remote.action.award;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.award.MyShareRequest;

public class MyShareAction extends BaseAction<MyShareRequest> {

    public MyShareAction() {
        super(new MyShareRequest());
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

}
