/*
 * Holder for one energy-gain row with a text button. It finds the icon, the two text lines and the
 * button in the content view once, and sets the icon and texts from resource ids. The caller can
 * hide the button by passing null as its text.
 */
package com.evranor.icebreaker.view.profile.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;

/**
 * 增加能量的一种方式: 图标, 上下两行说明和一个文字按钮.
 */
public class EnergyAddItem {
    private ImageView icon;
    private TextView topText;
    private TextView bottomText;
    /**
     * Cast to Button, so energy_add_button must be a Button in this layout, unlike in the image
     * variant.
     */
    private Button button;

    public EnergyAddItem(View content) {
        icon = (ImageView) content.findViewById(R.id.energy_add_icon);
        topText = (TextView) content.findViewById(R.id.energy_add_top_text);
        bottomText = (TextView) content.findViewById(R.id.energy_add_bottom_text);
        button = (Button) content.findViewById(R.id.energy_add_button);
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

    /**
     * null隐藏按钮
     */
    public void setButtonText(String text) {
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            // Visibility is set back explicitly, so a row whose button was hidden shows it again
            // when text is given.
            button.setVisibility(View.VISIBLE);
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
