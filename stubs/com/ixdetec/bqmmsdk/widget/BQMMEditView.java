// Stand-in for the emoji keyboard SDK: the edit field that takes the emoji picked on the keyboard.
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

public class BQMMEditView extends EditText {
    private final List<Emoji> mEmojilist = new ArrayList<Emoji>();
    private Emoji mEmoji;

    public BQMMEditView(Context context) {
        this(context, null);
    }

    public BQMMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only emoji (editOnly): the emoji replaces the text, and getmEmoji returns it. Else its text is
     * appended and it joins the list of emoji in the text.
     */
    public void insertEmoji(Emoji emoji, boolean editOnly) {
        if (editOnly) {
            mEmoji = emoji;
            setText("[" + emoji.getEmoText() + "]");
            mEmoji = null;
        } else {
            mEmojilist.add(emoji);
            append("[" + emoji.getEmoText() + "]");
        }
    }

    public Emoji getmEmoji() {
        return mEmoji;
    }

    public List<Emoji> getmEmojilist() {
        return mEmojilist;
    }
}
