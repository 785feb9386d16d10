package com.evranor.icebreaker.event;

public class CreateRuleTypeEvent {

    public int ruleType; // 0:匿名5条 3：得到10条 6:指定5条 1:收到回复不通知 2:收到回复通知

    /**
     * Any int is accepted; values outside the listed ones are not rejected here.
     */
    public CreateRuleTypeEvent(int ruleType) {
        this.ruleType = ruleType;
    }
}
