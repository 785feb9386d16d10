/*
 * Wraps a section title view, which must itself be a TextView, and sets its text from a resource
 * id.
 */
package com.evranor.icebreaker.view.profile.widget;

import android.view.View;
import android.widget.TextView;

/**
 * 能量页的分组标题栏
 */
public class EnergyTextBar {
    private TextView text;

    public EnergyTextBar(View content) {
        this.text = (TextView) content;
    }

    public void setText(int resId) {
        text.setText(resId);
    }
}
