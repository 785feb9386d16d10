/*
 * Runs the app's init call: when the response parses into InitData it stores the server-sent salt,
 * marks the app initialized in the memory model, and calibrates TimeUtil with the wrapper's
 * timestamp. A failed or unparsable response leaves all three as they were.
 */
package com.evranor.icebreaker.remote.action;

import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.InitData;
import com.evranor.icebreaker.remote.request.InitRequest;
import com.sylarix.common.util.TimeUtil;

public class InitAction extends BaseAction<InitRequest> {

    public InitAction() {
        super(new InitRequest());
    }

    @Override
    public void onSelfResponse() {
        InitData data = getData(InitData.class);
        if (data != null) {
            // 初始化加密字段
            ModelManager.getMemoryModel().setSalt(data.encryptStr);

            // Reached only when InitData parsed, so a null body never flips the init flag.
            ModelManager.getMemoryModel().setAppInit(true);

            // 记录时间，作为参与全局事件时间的参考时间
            TimeUtil.proofTime(getDataWrapper().t);
        }
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
