/*
 * Row of equally sized ImageView icons, each tagged with its Integer index, that shows a win or
 * lose drawable for a leading run of positions and a default drawable for the rest. Sizes,
 * spacing, drawables and the initial count come from XML attributes. The initial icons are built
 * in onFinishInflate, so a view created in code starts with no icons, zero sizes and null
 * drawables. setIconState finds icons by tag and first grows the row when asked for more positions
 * than exist.
 */
package com.sylarix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarix.common.R;
import com.sylarix.common.util.UiUtil;

/**
 * 游戏一轮比赛中，每一局结束后，显示游戏双方的输赢概况
 */
public class GameSetLogoView extends LinearLayout {
    private Context context;
    private Drawable default_icon;
    private Drawable logo_win;
    private Drawable logo_lose;
    private float logo_padding,logo_height,logo_width;
    private int logo_num = 0;

    public GameSetLogoView(Context context) {
        super(context);
        initView(context,null);
    }

    public GameSetLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public GameSetLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int j = 0; j < logo_num; j++){
            ImageView icon = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) logo_width, (int) logo_height);
            // The margin sits left of every icon, the first one included; float dimensions are
            // truncated to whole pixels.
            layoutParams.leftMargin = (int) logo_padding;
            icon.setImageDrawable(default_icon);
            icon.setTag(j);
            addView(icon, layoutParams);
        }

    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GameSetLogo);
            // Defaults are 4 icons, dip2Pixel(5) spacing and dip2Pixel(16) sides; an absent
            // drawable attribute leaves its field null.
            logo_num = ta.getInt(R.styleable.GameSetLogo_logo_num, 4);
            logo_padding   = ta.getDimension(R.styleable.GameSetLogo_logo_padding, UiUtil.dip2Pixel(5));
            logo_width     = ta.getDimension(R.styleable.GameSetLogo_logo_width, UiUtil.dip2Pixel(16));
            logo_height    = ta.getDimension(R.styleable.GameSetLogo_logo_height,UiUtil.dip2Pixel(16));
            default_icon   = ta.getDrawable(R.styleable.GameSetLogo_default_icon);
            logo_win       = ta.getDrawable(R.styleable.GameSetLogo_logo_win);
            logo_lose      = ta.getDrawable(R.styleable.GameSetLogo_logo_lose);

        }
    }

    public void setIconState(int index , boolean isWin) {
        // E.g. with 4 icons, setIconState(6, false) rebuilds six icons and marks all six lose,
        // while setIconState(2, true) marks 0 and 1 win and resets 2 and 3 to default.
        if (index > logo_num)
            setLogo_num(index);
        for (int i = 0; i < index; i++) {
            ImageView icon = (ImageView) findViewWithTag(i);
            if (icon != null) {
                if (isWin)
                    icon.setImageDrawable(logo_win);
                else
                    icon.setImageDrawable(logo_lose);
            }
        }
        if (index < logo_num) {
            for (int i = index; i < logo_num; i++) {
                ImageView icon = (ImageView) findViewWithTag(i);
                if (icon != null) {
                    icon.setImageDrawable(default_icon);
                }
            }
        }
    }

    public void setLogo_num(int setinum) {
        // Clearing all children first drops earlier icons and their states, so callers must
        // reapply setIconState.
        this.removeAllViews();
        logo_num = setinum;
        for (int j = 0; j < logo_num; j++){
            ImageView icon = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) logo_width, (int) logo_height);
            layoutParams.leftMargin = (int) logo_padding;
            icon.setImageDrawable(default_icon);
            icon.setTag(j);
            addView(icon, layoutParams);
        }
        this.invalidate();
    }
}
