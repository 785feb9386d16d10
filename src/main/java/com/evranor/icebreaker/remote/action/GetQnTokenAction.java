/*
 * Fetches a QnData payload through BaseAction and, when the body parses, stamps it with an
 * expiry-based time and stores it on the global model; on failure nothing changes.
 */
package com.evranor.icebreaker.remote.action;

import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.QnData;
import com.evranor.icebreaker.remote.request.GetQnTokenRequest;
import com.sylarix.common.util.TimeUtil;

public class GetQnTokenAction extends BaseAction<GetQnTokenRequest> {

    public GetQnTokenAction() {
        super(new GetQnTokenRequest());
    }

    @Override
    public void onSelfResponse() {
        QnData data = getData(QnData.class);
        if (data != null) {
            // createTime becomes server time plus expires times 1000, so expires of 3600 gives
            // server time plus 3,600,000 rather than the arrival moment.
            data.createTime = TimeUtil.getServerTime() + data.expires * 1000;

            ModelManager.getGlobalModel().setQnData(data);
        }
    }

    @Override
    public void onSelfFailure(Throwable e) {
    }
}
