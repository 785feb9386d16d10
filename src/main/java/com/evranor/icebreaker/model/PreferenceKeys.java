package com.evranor.icebreaker.model;

/**
 * 偏好设置中使用的 key
 */
public class PreferenceKeys {

    /**
     * 最近一次软键盘的高度(px)
     */
    public static final String Keyboard_Height = "keyboard_height";

    /**
     * 是否已看过引导页
     */
    public static final String Introduce_Label = "introduce_label";
}
