package com.sylarix.common.cmd;

/**
 * Result codes handed to {@link ICmdCompleted#completed(int, Object)}.
 */
public class AsyncCmd {
    public static final int STATUS_SUCC = 0;
    public static final int STATUS_FAIL = 1;
}
