package com.sylarix.common.remote;

import com.evranor.icebreaker.remote.base.BaseData;

/**
 * What the server said about a call besides its data: the status code, how a message is meant
 * to be shown (tipType) and the server time of the answer.
 */
public class IDInstruction {
    public final String status;
    public final String tipType;
    public final Long time;

    public IDInstruction(BaseData wrapper) {
        this.status = wrapper == null ? null : wrapper.status;
        this.tipType = wrapper == null ? null : wrapper.tipType;
        this.time = wrapper == null ? null : wrapper.t;
    }
}
