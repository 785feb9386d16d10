/*
 * Holds account figures as strings: the balance, remaining membership days, membership text and a
 * free award type. Setters fill them and getters read them back, so one instance carries all four
 * together in a single message. Each field stays null until its setter is called.
 */
package com.evranor.icebreaker.event;

/**
 * 账户相关信息
 */
public class AccountModelEvent {

    // 账户余额
    private String balance;
    // 会员剩余天数
    private String leftVipDays;
    // 会员描述
    private String vipDesc;
    // 免费奖励类型
    private String freeAwardType;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLeftVipDays() {
        return leftVipDays;
    }

    public void setLeftVipDays(String leftVipDays) {
        this.leftVipDays = leftVipDays;
    }

    public String getVipDesc() {
        return vipDesc;
    }

    public void setVipDesc(String vipDesc) {
        this.vipDesc = vipDesc;
    }

    public String getFreeAwardType() {
        return freeAwardType;
    }

    public void setFreeAwardType(String freeAwardType) {
        this.freeAwardType = freeAwardType;
    }
}
