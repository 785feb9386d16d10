/*
 * An Integer, so a response without a balance leaves it null rather than 0.
 */
package com.evranor.icebreaker.remote.data.assist;

/**
 * 付费操作后返回的最新钻石余额
 */
public class AddedValueData {
    public Integer balance;
}
