/*
 * Holds one integer setting value, opValue, for a limit-time option.
 */
package com.evranor.icebreaker.remote.data.setting;

public class LimitTimeData {
    public int opValue;  // 开启限制的天数
}
