/*
 * Sends a ReadAlertRequest for one alert id, a boxed Long passed through unchanged; both the
 * success and failure callbacks are empty.
 */
package com.evranor.icebreaker.remote.action.alert;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.alert.ReadAlertRequest;

public class ReadAlertAction extends BaseAction<ReadAlertRequest> {

    public ReadAlertAction(Long alertId) {
        super(new ReadAlertRequest(alertId));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }

}
