/*
 * Display configuration for a message view: its type, subtypes, icon and name.
 */
package com.evranor.icebreaker.remote.data.alert;

import java.util.List;

public class AtMsgViewConfigData {
    /**
     * 类型
     */
    public String type;
    public List<String> subTypes;
    public String icon;
    public String name;
}
