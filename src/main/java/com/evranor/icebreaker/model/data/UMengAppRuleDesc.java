/*
 * Single titled description line inside a rules page section.
 */
package com.evranor.icebreaker.model.data;

/**
 * 规则的一条说明
 */
public class UMengAppRuleDesc {
    public String title;
    public String desc;
}
