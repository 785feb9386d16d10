/*
 * View holder for one energy-gain row whose button is an image. It looks up the icon, the two text
 * lines and the button in the given content view once. Its setters then take resource ids.
 */
package com.evranor.icebreaker.view.profile.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;

/**
 * 增加能量的一种方式, 按钮是图片: 图标, 上下两行说明和图片按钮.
 */
public class EnergyAddImageItem {
    private ImageView icon;
    private TextView topText;
    private TextView bottomText;
    /**
     * Held as a plain View, so any view with this id works as the button; no text is set on it.
     */
    private View button;

    /**
     * The content view must contain all four ids; a missing one leaves its field null, and the
     * matching setter then fails.
     */
    public EnergyAddImageItem(View content) {
        icon = (ImageView) content.findViewById(R.id.energy_add_icon);
        topText = (TextView) content.findViewById(R.id.energy_add_top_text);
        bottomText = (TextView) content.findViewById(R.id.energy_add_bottom_text);
        button = content.findViewById(R.id.energy_add_button);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setTopText(int resId) {
        topText.setText(resId);
    }

    public void setBottomText(int resId) {
        bottomText.setText(resId);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
