package com.evranor.icebreaker.remote.action.user;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.user.ReportRequest;

import java.util.List;

public class ReportAction extends BaseAction<ReportRequest> {

    /**
     * Takes one reason string.
     */
    public ReportAction(int toUid, String reason) {
        super(new ReportRequest(toUid, reason));
    }

    /**
     * Takes several reason strings plus a list of picture strings and hands both lists to the
     * ReportRequest constructor.
     */
    public ReportAction(int toUid, List<String> reasons, List<String> pics) {
        super(new ReportRequest(toUid, reasons, pics));
    }

    @Override
    public void onSelfResponse() {

    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
