// Stand-in for the emoji keyboard SDK: a grid of the keyboard's emoji; a tap picks one.
package com.ixdetec.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

public class BQMMKeyboard extends GridLayout {

    public interface OnEmojiPickedListener {
        void onEmojiPicked(Emoji emoji);
    }

    public BQMMKeyboard(Context context) {
        this(context, null);
    }

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(6);
    }

    public void showEmojis(List<Emoji> emojis, final OnEmojiPickedListener listener) {
        removeAllViews();
        for (final Emoji emoji : emojis) {
            TextView key = new TextView(getContext());
            key.setText(emoji.getEmoText());
            key.setTextSize(28);
            key.setGravity(Gravity.CENTER);
            key.setPadding(12, 12, 12, 12);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEmojiPicked(emoji);
                }
            });
            addView(key);
        }
    }
}
