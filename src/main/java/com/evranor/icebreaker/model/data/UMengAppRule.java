/*
 * One section of a rules page: a title, a centring flag and its description items.
 */
package com.evranor.icebreaker.model.data;

import java.util.List;

/**
 * 规则页的一节：标题与若干条说明，isCenter 为 "y" 时居中显示
 */
public class UMengAppRule {
    public String title;
    public String isCenter;
    public List<UMengAppRuleDesc> list;
}
