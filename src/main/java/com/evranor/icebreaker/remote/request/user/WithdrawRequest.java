/*
 * Authenticated request with op "withdrawNew" carrying an Alipay account, an Alipay name and a
 * primitive int amount, all stored as given.
 */
package com.evranor.icebreaker.remote.request.user;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class WithdrawRequest extends BaseAuthRequest {

    private final String op = "withdrawNew";
    private String alipayAccount;
    private String alipayName;
    private int amount;

    public WithdrawRequest(String alipayAccount, String alipayName, int amount) {
        this.alipayAccount = alipayAccount;
        this.alipayName = alipayName;
        this.amount = amount;
    }
}
